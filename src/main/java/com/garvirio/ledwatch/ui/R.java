package com.garvirio.ledwatch.ui;

@SuppressWarnings("all")
public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int company=0x7f020000;
		public static final int icon=0x7f020001;
	}
	public static final class id {
		public static final int TextView01=0x7f060001;
		public static final int TimeTextView=0x7f060007;
		public static final int bttnPresentBegin=0x7f060000;
		public static final int btnCloseHelp=0x7f060004;
		public static final int menu_help=0x7f060009;
		public static final int txtAmPm=0x7f060006;
		public static final int txtAppStoreUrl=0x7f060003;
		public static final int txtDate=0x7f060008;
		public static final int txtMsg=0x7f060005;
		public static final int txtServerUrl=0x7f060002;
	}
	public static final class layout {
		public static final int help=0x7f030000;
		public static final int main=0x7f030001;
	}
	public static final class menu {
		public static final int activity_main=0x7f050000;
	}
	public static final class string {
		public static final int app_name=0x7f040000;
		public static final int default_date=0x7f040003;
		public static final int default_state=0x7f040002;
		public static final int default_time=0x7f040001;
		public static final int menu_about=0x7f040008;
		public static final int txt_afternoon=0x7f040005;
		public static final int txt_appstore_title=0x7f04000a;
		public static final int txt_appstore_url=0x7f04000d;
		public static final int txt_close=0x7f04000f;
		public static final int txt_evening=0x7f040006;
		public static final int txt_help=0x7f04000e;
		public static final int txt_help_dialog_0=0x7f04000b;
		public static final int txt_morning=0x7f040004;
		public static final int txt_night=0x7f040007;
		public static final int txt_server_url=0x7f04000c;
		public static final int txt_url_title=0x7f040009;
	}
}
