package com.ixlenor.resource;

import android.graphics.Rect;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a sprite file (assets/xml/*.xml):
 * 
 * <pre>
 * &lt;sprite&gt;
 *   &lt;action name="Go_"&gt;
 *     &lt;frame left="0" top="0" width="40" height="40" x="0" y="0"/&gt; ...
 *   &lt;/action&gt;
 *   &lt;action name="Die_"&gt; ... &lt;/action&gt;
 * &lt;/sprite&gt;
 * </pre>
 * 
 * Each action becomes an Animation with its frames in file order; frames are numbered across the
 * whole file (Frame.index), which is their order in the sheet.
 */
public final class ResourceXmlHandler extends DefaultHandler {
	/** action name -> Animation */
	private HashMap result = new HashMap();

	private Animation current;

	private int frameNumber;

	public final HashMap getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("action")) {
			current = new Animation();
			result.put(attributes.getValue("name"), current);
		} else if (qName.equals("frame")) {
			Frame frame = new Frame();
			frame.index = frameNumber++;
			frame.left = Integer.parseInt(attributes.getValue("left"));
			frame.top = Integer.parseInt(attributes.getValue("top"));
			frame.width = Integer.parseInt(attributes.getValue("width"));
			frame.height = Integer.parseInt(attributes.getValue("height"));
			frame.x = Integer.parseInt(attributes.getValue("x"));
			frame.y = Integer.parseInt(attributes.getValue("y"));
			frame.srcRect = new Rect(frame.left, frame.top, frame.left + frame.width, frame.top + frame.height);
			frame.dstRect = new Rect(frame.x, frame.y, frame.x + frame.width, frame.y + frame.height);
			current.frames.addElement(frame);
			current.frameCount++;
		}
	}
}
