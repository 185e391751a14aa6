/*
 * Form for binding a third-party platform account with an account name and a password. When the
 * page is successfully shown, the target platform and the list of already bound accounts arrive
 * through PageDataCenter under id 4004. The hint and title are then set from the platform name.
 * The static helpers called from the listeners in this package send either a verify request
 * (account only, after checking both fields are filled) or a bind request (account and password,
 * unchecked). Both requests use platform.getId(), so they need onContentShow to have set platform
 * first.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.commplatform.entry.NdThirdAccountTypeInfo;
import com.nd.commplatform.entry.NdThirdPartyPlatform;
import com.nd.commplatform.internal.request.Res.Id;
import com.nd.commplatform.internal.request.Res.Layout;
import com.nd.commplatform.internal.request.Res.Text;
import com.nd.commplatform.widget.NdFrameInnerContent;

import java.util.List;

public class ThirdAccountBindContent extends NdFrameInnerContent {
	protected EditText accountInput;
	protected EditText passwordInput;
	private TextView hintView;
	NdThirdPartyPlatform platform;
	List bindedAccounts;

	public ThirdAccountBindContent(Context context) {
		super(context);
	}

	/**
	 * A bound entry matches when String.valueOf of its type equals the platform id, ignoring case;
	 * for example, type 3 matches id "3". The first match is returned, and null is returned when
	 * the list is null or nothing matches.
	 */
	static NdThirdAccountTypeInfo findBindedAccount(ThirdAccountBindContent content, NdThirdPartyPlatform platform) {
		String platformId = platform.getId();
		if (content.bindedAccounts != null) {
			int size = content.bindedAccounts.size();
			for (int i = 0; i < size; i++) {
				if (String.valueOf(((NdThirdAccountTypeInfo) content.bindedAccounts.get(i)).getType()).equalsIgnoreCase(platformId)) {
					return (NdThirdAccountTypeInfo) content.bindedAccounts.get(i);
				}
			}
		}
		return null;
	}

	static void verifyAccount(ThirdAccountBindContent content) {
		String account = content.accountInput.getText().toString();
		String password = content.passwordInput.getText().toString();
		// The account is checked before the password, so when both are empty only the
		// account_empty toast appears and no request is sent.
		if (TextUtils.isEmpty(account)) {
			ToastHelper.show(content.getContext(), Text.account_empty);
		} else if (TextUtils.isEmpty(password)) {
			ToastHelper.show(content.getContext(), Text.password_empty);
		} else {
			AccountVerifyCallback callback = new AccountVerifyCallback(content);
			content.setInputEnabled(false);
			content.showProgress(1, callback);
			content.setInputEnabled(true);
			RequestHelper.getInstance();
			// Only the platform id and the account go to the verify request; the password is
			// checked but not sent.
			RequestHelper.verifyThirdAccount(content.platform.getId(), account, content.getContext(), callback);
		}
	}

	/**
	 * Unlike verifyAccount, this sends whatever the two fields hold, even if they are empty.
	 */
	static void bindAccount(ThirdAccountBindContent content) {
		String account = content.accountInput.getText().toString();
		String password = content.passwordInput.getText().toString();
		AccountBindCallback callback = new AccountBindCallback(content);
		content.setInputEnabled(false);
		content.showProgress(1, callback);
		content.setInputEnabled(true);
		RequestHelper.getInstance();
		RequestHelper.bindThirdAccount(content.getContext(), content.platform.getId(), account, password, callback);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater) {
		return inflater.inflate(Layout.third_account_bind, null);
	}

	@Override
	public final NdFrameInnerContent exit(int pushFlag) {
		// The same EditTextFilter is applied to the account field again before the parent exit
		// runs.
		EditTextFilter.apply(accountInput);
		return super.exit(pushFlag);
	}

	@Override
	protected final void initTitleBar() {
		showTitleBar = true;
		showBackButton = true;
		title = getContext().getString(Text.third_account_bind_title);
		showRightButton = true;
		rightButtonText = getContext().getString(Text.third_account_bind_action);
		rightButtonListener = new ThirdBindActionListener(this);
		showBottomBar = false;
		scrollable = true;
	}

	@Override
	protected final void initContentView(View view) {
		accountInput = (EditText) view.findViewById(Id.account_input);
		EditTextFilter.apply(accountInput);
		passwordInput = (EditText) view.findViewById(Id.password_input);

		hintView = (TextView) view.findViewById(Id.bind_hint);
		hintView.setVisibility(GONE);
	}

	@Override
	protected final void onContentShow(boolean succeed, int error) {
		if (succeed) {
			PageData data = PageDataCenter.getData(4004);
			if (null != data) {
				platform = (NdThirdPartyPlatform) data.get("platform");
				bindedAccounts = (List) data.get("binded");

				// A null platform clears and hides the hint; otherwise the hint is formatted with
				// the platform name.
				hintView.setText(null == platform ? null : getContext().getString(Text.bind_hint_format, platform.getName()));
				hintView.setVisibility(null == platform ? GONE : VISIBLE);

				if (null != platform) {
					// The generic title set in initTitleBar is replaced with one naming the
					// platform, and updateTitle is needed to show the new text.
					this.title = getContext().getString(Text.bind_title_format, platform.getName());
					updateTitle();
				}

				// The data is removed only when it was found, so the entry is consumed once.
				PageDataCenter.removeData(4004);
			}
		}
	}
}
