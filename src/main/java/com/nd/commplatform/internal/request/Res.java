/*
 * Gives the platform screens one place to take their view ids, layouts, strings, string arrays and
 * colors from, grouped by resource kind in nested classes. Each constant takes the value of the
 * matching field of the app's generated R class, so removing or renaming a resource breaks
 * compilation here rather than failing at run time. Adding a resource for these screens needs both
 * the resource itself and a line in the right group here.
 */
package com.nd.commplatform.internal.request;

import com.ixlenor.nd91.main.R;

/**
 * Names the platform screens' resources: each constant is the app's own resource id.
 */
public final class Res {

	/**
	 * View ids from R.id. Each is found only if the view with that id is in the layout that was
	 * inflated.
	 */
	public static final class Id {
		public static final int account_input = R.id.account_input;
		public static final int bind_hint = R.id.bind_hint;
		public static final int binded_platform_group = R.id.binded_platform_group;
		public static final int current_platform_content = R.id.current_platform_content;
		public static final int current_platform_group = R.id.current_platform_group;
		public static final int current_platform_name = R.id.current_platform_name;
		public static final int first_button = R.id.first_button;
		public static final int first_option = R.id.first_option;
		public static final int first_option_mark = R.id.first_option_mark;
		public static final int input_dialog_edit = R.id.input_dialog_edit;
		public static final int input_dialog_title = R.id.input_dialog_title;
		public static final int password_input = R.id.password_input;
		public static final int pay_password_switch = R.id.pay_password_switch;
		public static final int platform_item_content = R.id.platform_item_content;
		public static final int platform_item_divider = R.id.platform_item_divider;
		public static final int platform_item_frame = R.id.platform_item_frame;
		public static final int platform_item_icon = R.id.platform_item_icon;
		public static final int platform_item_name = R.id.platform_item_name;
		public static final int platform_item_status = R.id.platform_item_status;
		public static final int record_amount = R.id.record_amount;
		public static final int record_detail = R.id.record_detail;
		public static final int record_title = R.id.record_title;
		public static final int second_button = R.id.second_button;
		public static final int second_option = R.id.second_option;
		public static final int second_option_mark = R.id.second_option_mark;
		public static final int third_option = R.id.third_option;
		public static final int third_option_mark = R.id.third_option_mark;
		public static final int unbinded_platform_group = R.id.unbinded_platform_group;
		public static final int title_bar_back = R.id.title_bar_back;
		public static final int title_bar_text = R.id.title_bar_text;
		public static final int title_bar_right = R.id.title_bar_right;
	}

	/**
	 * Layout resources from R.layout that are inflated to build the screens and list rows.
	 */
	public static final class Layout {
		public static final int recharge_record_list = R.layout.recharge_record_list;
		public static final int list_footer = R.layout.list_footer;
		public static final int list_blank = R.layout.list_blank;
		public static final int recharge_record_detail = R.layout.recharge_record_detail;
		public static final int option_pair = R.layout.option_pair;
		public static final int security_settings = R.layout.security_settings;
		public static final int input_dialog = R.layout.input_dialog;
		public static final int third_platform_list = R.layout.third_platform_list;
		public static final int platform_item = R.layout.platform_item;
		public static final int third_account_bind = R.layout.third_account_bind;
		public static final int title_bar = R.layout.title_bar;
	}

	/**
	 * String resources from R.string. Callbacks pass these ids straight to ToastHelper.show
	 * together with a context, so each must stay a string id.
	 */
	public static final class Text {
		public static final int recharge_record_list_title = R.string.recharge_record_list_title;
		public static final int recharge_record_filter = R.string.recharge_record_filter;
		public static final int recharge_record_empty = R.string.recharge_record_empty;
		public static final int recharge_record_detail_title = R.string.recharge_record_detail_title;
		public static final int option_pair_title = R.string.option_pair_title;
		public static final int security_settings_title = R.string.security_settings_title;
		public static final int security_settings_action = R.string.security_settings_action;
		public static final int plain_input_prompt = R.string.plain_input_prompt;
		public static final int default_input_prompt = R.string.default_input_prompt;
		public static final int confirm = R.string.confirm;
		public static final int cancel = R.string.cancel;
		public static final int third_platform_list_title = R.string.third_platform_list_title;
		public static final int binded = R.string.binded;
		public static final int bind_expired = R.string.bind_expired;
		public static final int unbinded = R.string.unbinded;
		public static final int third_account_bind_title = R.string.third_account_bind_title;
		public static final int third_account_bind_action = R.string.third_account_bind_action;
		public static final int account_empty = R.string.account_empty;
		public static final int password_empty = R.string.password_empty;
		public static final int bind_hint_format = R.string.bind_hint_format;
		public static final int bind_title_format = R.string.bind_title_format;
		public static final int back = R.string.back;
		public static final int progress_loading = R.string.progress_loading;
		public static final int progress_saving = R.string.progress_saving;
		public static final int list_loading = R.string.list_loading;
		public static final int list_end = R.string.list_end;
		/**
		 * The callbacks in this package show this for any non-zero code, including the -2 and -3
		 * that HelperRequest reports for transport failures and unreadable replies.
		 */
		public static final int request_failed = R.string.request_failed;
		/**
		 * AccountBindCallback shows this for code 0 before it goes back a screen and asks the
		 * platform list for the bound accounts again.
		 */
		public static final int bind_succeeded = R.string.bind_succeeded;
		public static final int filter_all = R.string.filter_all;
		public static final int filter_week = R.string.filter_week;
		public static final int filter_month = R.string.filter_month;
	}

	/**
	 * String-array resources from R.array. The two arrays are declared separately, so nothing here
	 * ties an entry in one to an entry in the other.
	 */
	public static final class Array {
		public static final int third_platform_ids = R.array.third_platform_ids;
		public static final int third_platform_names = R.array.third_platform_names;
	}

	/**
	 * Color resources from R.color, given as ids, not as resolved color values.
	 */
	public static final class Color {
		public static final int list_item_even = R.color.list_item_even;
		public static final int list_item_odd = R.color.list_item_odd;
		public static final int list_blank_text = R.color.list_blank_text;
	}
}
