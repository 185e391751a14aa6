/*
 * Lists third-party platforms in three groups: the platform of the current account, platforms with
 * a bound account, and unbound platforms. The platform list and bound accounts arrive through
 * PageDataCenter under id 4003 and are kept in fields. refreshPlatforms rebuilds all three groups
 * from scratch, starting an icon request for each row through RequestHelper with a callback
 * registered on this content. Rows in the bound and unbound groups carry their platform as a view
 * tag and share one PlatformClickListener; the current-platform row gets no click listener. The
 * static methods are package entry points for listeners and callbacks.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.entry.NdThirdAccountTypeInfo;
import com.nd.commplatform.entry.NdThirdPartyPlatform;
import com.nd.commplatform.internal.request.Res.Id;
import com.nd.commplatform.internal.request.Res.Layout;
import com.nd.commplatform.internal.request.Res.Text;
import com.nd.commplatform.widget.NdFrameInnerContent;

import java.util.List;
import java.util.Vector;

public class ThirdPartyPlatformListContent extends NdFrameInnerContent {
	List platforms;
	List bindedAccounts;

	public ThirdPartyPlatformListContent(Context context) {
		super(context);
	}

	/**
	 * Static wrapper so code outside this class can use the private lookup, which matches the same
	 * way as ThirdAccountBindContent.findBindedAccount.
	 */
	static NdThirdAccountTypeInfo getBindedAccount(ThirdPartyPlatformListContent content, NdThirdPartyPlatform platform) {
		return content.findBindedAccount(platform);
	}

	private NdThirdAccountTypeInfo findBindedAccount(NdThirdPartyPlatform platform) {
		String platformId = platform.getId();

		if (null != bindedAccounts) {
			for (int i = 0, size = bindedAccounts.size(); i < size; ++i) {
				if (String.valueOf(((NdThirdAccountTypeInfo) bindedAccounts.get(i)).getType()).equalsIgnoreCase(platformId)) {
					return (NdThirdAccountTypeInfo) bindedAccounts.get(i);
				}
			}
		}

		return null;
	}

	private void loadPlatformIcon(ImageView icon, NdThirdPartyPlatform platform) {
		PlatformIconLoadCallback callback = new PlatformIconLoadCallback(this, icon, platform);

		registerCallback(callback);
		RequestHelper.getInstance();
		RequestHelper.getPlatformIcon(platform.getId(), platform.getIconChecksum(), getContext(), callback);
	}

	/**
	 * Input is disabled here and is not re-enabled within this method.
	 */
	static void requestAccount(ThirdPartyPlatformListContent content, String platformId, String extra) {
		AccountRequestCallback callback = new AccountRequestCallback(content);
		content.registerCallback(callback);
		content.setInputEnabled(false);
		RequestHelper.getInstance();
		RequestHelper.requestThirdAccount(content.getContext(), platformId, extra, callback);
	}

	static void showPlatforms(ThirdPartyPlatformListContent content, List platforms) {
		content.refreshPlatforms(platforms);
	}

	private void refreshPlatforms(List platforms) {
		// A null list rebuilds nothing, so the existing rows stay on screen.
		if (null != platforms) {
			PlatformClickListener listener = new PlatformClickListener(this);
			LayoutInflater inflater = LayoutInflater.from(getContext());

			NdThirdPartyPlatform defaultPlatform = null;
			// Unbound platforms are collected during the first pass and built after the current
			// group, so they form their own group whatever their order in the list.
			Vector unBindedPlatforms = new Vector(platforms.size());

			ViewGroup groupView = (ViewGroup) findViewById(Id.binded_platform_group);
			groupView.removeAllViews();

			// Only the first bound row hides its divider, so dividers appear only between rows.
			boolean firstInFirstGroup = true;
			for (int i = 0, size = platforms.size(); i < size; ++i) {
				NdThirdPartyPlatform platform = (NdThirdPartyPlatform) platforms.get(i);

				NdThirdAccountTypeInfo usedAccount = null;
				boolean isUsedPlatform = false;
				// The current account is read for each platform. When it is null, no platform
				// counts as current and each platform is sorted as bound or unbound.
				if (null != (usedAccount = UserAccountManager.getInstance().getCurrentAccount())) {
					isUsedPlatform = String.valueOf(usedAccount.getType()).equalsIgnoreCase(
							platform.getId());
				} else {
					isUsedPlatform = false;
				}

				// If several platforms match the current account, each overwrites defaultPlatform,
				// so only the last match is shown as current. A current platform is never added to
				// the bound or unbound group.
				if (isUsedPlatform) {
					// default platform
					defaultPlatform = platform;
				} else {
					NdThirdAccountTypeInfo account = findBindedAccount(platform);

					if (account == null) {
						// not binded
						unBindedPlatforms.add(platform);
					} else {
						View optionView = inflater.inflate(
								Layout.platform_item, null);

						View frameView = optionView.findViewById(Id.platform_item_frame);
						TextView nameView = (TextView) optionView.findViewById(Id.platform_item_name);
						TextView statusView = (TextView) optionView.findViewById(Id.platform_item_status);
						View divider = optionView.findViewById(Id.platform_item_divider);
						ImageView iconView = (ImageView) optionView.findViewById(Id.platform_item_icon);

						divider.setVisibility(firstInFirstGroup ? GONE : VISIBLE);
						loadPlatformIcon(iconView, platform);

						nameView.setText(platform.getName());
						statusView.setText(getContext().getString(Text.binded));
						// An account that is not valid shows bind_expired in place of the binded
						// text.
						if (!account.isValid()) {
							statusView.setText(Text.bind_expired);
						}
						statusView.setVisibility(VISIBLE);

						// The tag lets the single shared listener tell which platform was tapped.
						frameView.setTag(platform);
						frameView.setOnClickListener(listener);

						groupView.addView(optionView, new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));

						firstInFirstGroup = false;
					}
				}
			}

			// Each group is hidden when it ends up with no rows.
			groupView.setVisibility(groupView.getChildCount() > 0 ? VISIBLE : GONE);

			groupView = (ViewGroup) findViewById(Id.current_platform_group);
			groupView.removeAllViews();

			if (defaultPlatform != null) {
				View optionView = inflater
						.inflate(Layout.platform_item, null);

				// The current row swaps the regular item content for the current-platform content,
				// so it has no status text and no click handling.
				optionView.findViewById(Id.platform_item_content).setVisibility(GONE);
				optionView.findViewById(Id.current_platform_content).setVisibility(VISIBLE);

				TextView nameView = (TextView) optionView.findViewById(Id.current_platform_name);
				View divider = optionView.findViewById(Id.platform_item_divider);
				ImageView iconView = (ImageView) optionView.findViewById(Id.platform_item_icon);

				divider.setVisibility(GONE);

				loadPlatformIcon(iconView, defaultPlatform);

				nameView.setText(defaultPlatform.getName());

				groupView.addView(optionView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			groupView.setVisibility(groupView.getChildCount() > 0 ? VISIBLE : GONE);

			groupView = (ViewGroup) findViewById(Id.unbinded_platform_group);
			groupView.removeAllViews();

			boolean firstInSecondGroup = true;
			for (int i = 0, size = unBindedPlatforms.size(); i < size; ++i) {
				NdThirdPartyPlatform platform = (NdThirdPartyPlatform) unBindedPlatforms.get(i);

				View optionView = inflater.inflate(
						Layout.platform_item, null);
				View frameView = optionView.findViewById(Id.platform_item_frame);
				TextView nameView = (TextView) optionView.findViewById(Id.platform_item_name);
				TextView statusView = (TextView) optionView.findViewById(Id.platform_item_status);
				View divider = optionView.findViewById(Id.platform_item_divider);
				ImageView iconView = (ImageView) optionView.findViewById(Id.platform_item_icon);

				divider.setVisibility(firstInSecondGroup ? GONE : VISIBLE);
				loadPlatformIcon(iconView, platform);

				nameView.setText(platform.getName());
				statusView.setText(getContext().getString(Text.unbinded));
				statusView.setVisibility(VISIBLE);
				frameView.setTag(platform);
				frameView.setOnClickListener(listener);

				groupView.addView(optionView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				firstInSecondGroup = false;
			}

			groupView.setVisibility(groupView.getChildCount() > 0 ? VISIBLE : GONE);
		}
	}

	@Override
	protected final View createContentView(LayoutInflater inflater) {
		return inflater.inflate(Layout.third_platform_list, null);
	}

	@Override
	protected final void initTitleBar() {
		showTitleBar = true;
		showBackButton = true;
		title = getContext().getString(Text.third_platform_list_title);
		showRightButton = false;
		rightButtonText = null;
		rightButtonListener = null;
		showBottomBar = false;
		scrollable = true;
	}

	@Override
	protected final void initContentView(View view) {
	}

	@Override
	protected final void onContentShow(boolean succeed, int error) {
		if (succeed) {
			PageData data = PageDataCenter.getData(4003);

			// Without data the method returns before refreshing, so the views stay as they are.
			if (null == data) {
				return;
			}

			platforms = (List) data.get("list");
			bindedAccounts = (List) data.get("binded");

			PageDataCenter.removeData(4003);
		}
		// On a failed show this re-renders from the platforms already held, which does nothing if
		// none were ever received.
		refreshPlatforms(platforms);
	}
}
