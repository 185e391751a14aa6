package com.nd.commplatform.entry;

/**
 * A third-party platform an account can be bound to: id, name and the checksum of its icon.
 */
public class NdThirdPartyPlatform {

	private String id;
	private String name;
	private String iconChecksum;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIconChecksum() { return iconChecksum; }
	public void setIconChecksum(String iconChecksum) { this.iconChecksum = iconChecksum; }
}
