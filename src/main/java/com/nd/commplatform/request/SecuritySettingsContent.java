/*
 * Settings page with three mutually exclusive add-friend permission options and a pay-password
 * switch. Each option row has a mark panel, and at most one mark is shown; the shown mark encodes
 * permission type 0, 1 or 2. A successful show hides all marks and requests the current
 * permission. Choosing an option moves the mark and sends the new type, but only once the
 * permission field is non-null. The static helpers take the content as an argument so the listener
 * classes in this package can drive it, including the pay-password update and two text-input
 * dialogs.
 */
package com.nd.commplatform.request;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.commplatform.entry.NDCanPayPassword;
import com.nd.commplatform.entry.NdAddFriendPermission;
import com.nd.commplatform.entry.NdPermission;
import com.nd.commplatform.internal.request.Res.Id;
import com.nd.commplatform.internal.request.Res.Layout;
import com.nd.commplatform.internal.request.Res.Text;
import com.nd.commplatform.widget.NdFrameInnerContent;

public class SecuritySettingsContent extends NdFrameInnerContent {
	protected View firstPanel;
	protected View thirdPanel;
	protected View secondOption;
	protected View thirdOption;
	protected View secondPanel;
	protected View firstOption;
	NdPermission permission;
	CompoundButton switchView;

	public SecuritySettingsContent(Context context) {
		super(context);
	}

	/**
	 * Package-level entry point to the private showOnly.
	 */
	static void showPanel(SecuritySettingsContent content, View panel) {
		content.showOnly(panel);
	}

	/**
	 * The request value is 1 when enabled is true and 0 when it is false.
	 */
	static void updateCanPayPassword(SecuritySettingsContent content, boolean enabled) {
		CanPayPasswordCallback callback = new CanPayPasswordCallback(content, enabled);
		content.setInputEnabled(false);
		content.showProgress(2, callback);
		content.setInputEnabled(true);

		NDCanPayPassword password = new NDCanPayPassword(!enabled ? 0 : 1);
		RequestHelper.getInstance();
		RequestHelper.setCanPayPassword(password, content.getContext(), callback);
	}

	/**
	 * Checks the first, second and third panel in that order and returns the first one that is
	 * VISIBLE, or null when none is. Because showOnly leaves at most one mark visible, the order
	 * only matters if visibility is set elsewhere.
	 */
	final View getVisiblePanel() {
		View ret = firstPanel.getVisibility() == VISIBLE ? firstPanel : null;
		if (null == ret) {
			ret = secondPanel.getVisibility() == VISIBLE ? secondPanel : null;
			if (null == ret) {
				ret = thirdPanel.getVisibility() == VISIBLE ? thirdPanel : null;
			}
		}

		return ret;
	}

	/**
	 * Every mark is hidden first, so passing null leaves all three hidden.
	 */
	private void showOnly(View panel) {
		firstPanel.setVisibility(GONE);
		secondPanel.setVisibility(GONE);
		thirdPanel.setVisibility(GONE);

		if (null != panel) {
			panel.setVisibility(VISIBLE);
		}
	}

	/**
	 * The input is forced to plain text here; showDefaultInputDialog keeps whatever input type the
	 * layout gives the field.
	 */
	static void showPlainInputDialog(SecuritySettingsContent content) {
		View view = LayoutInflater.from(content.getContext()).inflate(Layout.input_dialog, null);
		((TextView) view.findViewById(Id.input_dialog_title)).setText(Text.plain_input_prompt);
		EditText input = (EditText) view.findViewById(Id.input_dialog_edit);
		input.setInputType(InputType.TYPE_CLASS_TEXT);

		AlertDialog.Builder builder = new AlertDialog.Builder(content.getContext());
		builder.setView(view);
		builder.setPositiveButton(Text.confirm, new PlainInputConfirmListener(content, input));
		builder.setNegativeButton(Text.cancel, new PlainInputCancelListener(content));
		builder.show();
	}

	/**
	 * While permission is null, option clicks do nothing: no mark changes and no request is sent.
	 */
	static void selectOption(SecuritySettingsContent content, View option) {
		if (content.permission != null) {
			View panel = null;
			// An option that is none of the three leaves panel null, so showOnly hides every mark.
			if (option == content.firstOption) {
				panel = content.firstPanel;
			} else if (option == content.secondOption) {
				panel = content.secondPanel;
			} else if (option == content.thirdOption) {
				panel = content.thirdPanel;
			}
			content.showOnly(panel);

			AddFriendPermissionCallback callback = new AddFriendPermissionCallback(content);
			content.setInputEnabled(false);
			content.showProgress(2, callback);
			content.setInputEnabled(true);

			// first panel -> 0, second panel -> 1, third panel -> 2
			View visiblePanel = content.getVisiblePanel();
			// The type is read back from the mark that is actually visible. If no mark is visible,
			// visiblePanel is null, type becomes 1 and permissionType stays 1.
			int type = visiblePanel == content.firstPanel ? 0 : 1;
			int permissionType = visiblePanel == content.thirdPanel ? 2 : type;

			NdPermission settings = new NdPermission();
			NdAddFriendPermission addFriendPermission = new NdAddFriendPermission();
			addFriendPermission.setType(permissionType);
			settings.setAddFriendPermission(addFriendPermission);

			RequestHelper.getInstance();
			RequestHelper.setPermission(settings, content.getContext(), callback);
		}
	}

	static void showDefaultInputDialog(SecuritySettingsContent content) {
		View view = LayoutInflater.from(content.getContext()).inflate(Layout.input_dialog, null);
		((TextView) view.findViewById(Id.input_dialog_title)).setText(Text.default_input_prompt);
		EditText input = (EditText) view.findViewById(Id.input_dialog_edit);

		AlertDialog.Builder builder = new AlertDialog.Builder(content.getContext());
		builder.setView(view);
		builder.setPositiveButton(Text.confirm, new DefaultInputConfirmListener(content, input));
		builder.setNegativeButton(Text.cancel, new DefaultInputCancelListener(content));
		builder.show();
	}

	@Override
	protected final View createContentView(LayoutInflater inflater) {
		return inflater.inflate(Layout.security_settings, null);
	}

	@Override
	protected final void initTitleBar() {
		showTitleBar = true;
		showBackButton = true;
		title = getContext().getString(Text.security_settings_title);
		showRightButton = true;
		rightButtonText = getContext().getString(Text.security_settings_action);
		rightButtonListener = new ContentActionListener(this);
		showBottomBar = false;
		scrollable = true;
	}

	@Override
	protected final void initContentView(View parent) {
		OptionClickListener listener = new OptionClickListener(this);

		firstOption = parent.findViewById(Id.first_option);
		firstOption.setOnClickListener(listener);

		secondOption = parent.findViewById(Id.second_option);
		secondOption.setOnClickListener(listener);

		thirdOption = parent.findViewById(Id.third_option);
		thirdOption.setOnClickListener(listener);

		// These mark views are the panels that showOnly and getVisiblePanel toggle and inspect.
		firstPanel = parent.findViewById(Id.first_option_mark);
		secondPanel = parent.findViewById(Id.second_option_mark);
		thirdPanel = parent.findViewById(Id.third_option_mark);

		switchView = (CompoundButton) parent.findViewById(Id.pay_password_switch);
		// The pay-password switch shares the option listener, so that one listener handles clicks
		// on all four views.
		switchView.setOnClickListener(listener);
	}

	@Override
	protected final void onContentShow(boolean succeed, int error) {
		// Marks are cleared before the permission is fetched, and they stay hidden when the show
		// failed.
		firstPanel.setVisibility(GONE);
		secondPanel.setVisibility(GONE);
		thirdPanel.setVisibility(GONE);

		if (succeed) {
			PermissionCallback callback = new PermissionCallback(this);
			setInputEnabled(false);
			showProgress(1, callback);
			setInputEnabled(true);

			RequestHelper.getInstance();
			RequestHelper.getPermission(getContext(), callback);
		}
	}
}
