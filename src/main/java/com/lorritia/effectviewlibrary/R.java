package com.lorritia.effectviewlibrary;

/* 自动生成的文件。不要修改！*/
public final class R {
	public static final class array {
		public static final int stringarray=0x7f080000;
	}
	public static final class attr {
		public static final int border_color=0x7f010013;
		public static final int border_width=0x7f010012;
		public static final int corner_radius=0x7f010011;
		public static final int mutate_background=0x7f010014;
		public static final int oval=0x7f010015;
	}
	public static final class color {
		public static final int black=0x7f05000d;
		public static final int blue=0x7f05000a;
		public static final int gray=0x7f05000b;
		public static final int red=0x7f05000c;
		public static final int white=0x7f05000e;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f090000;
		public static final int activity_vertical_margin=0x7f090001;
		public static final int listView_item_height=0x7f090003;
		public static final int listview_dividerHeight=0x7f090004;
		public static final int swiplist_right_width=0x7f090002;
		public static final int textView_textSize=0x7f090005;
	}
	public static final class drawable {
		public static final int emoji_14=0x7f02002f;
		public static final int ic_launcher=0x7f020031;
		public static final int roundtest=0x7f0201ac;
	}
	public static final class id {
		public static final int btnRemove=0x7f0c0009;
		public static final int btnRotate=0x7f0c000b;
		public static final int btnScale=0x7f0c000a;
		public static final int framelayout=0x7f0c0005;
		public static final int imageView_effection=0x7f0c0027;
		public static final int imageView_play_stop=0x7f0c0026;
		public static final int leyiimageView=0x7f0c0007;
		public static final int leyisrcImageview=0x7f0c0008;
		public static final int leyitextView=0x7f0c0006;
		public static final int relativeLayout_item_left=0x7f0c0025;
		public static final int relativeLayout_item_right=0x7f0c0029;
		public static final int swipeListView=0x7f0c000c;
		public static final int textView_timeLength=0x7f0c0028;
		public static final int textview_delete=0x7f0c002a;
	}
	public static final class layout {
		public static final int activity_effect=0x7f030000;
		public static final int activity_listview=0x7f030001;
		public static final int item_record_list=0x7f030005;
	}
	public static final class string {
		public static final int action_settings=0x7f06002c;
		public static final int app_name=0x7f06002a;
		public static final int choose_media_via_album=0x7f060027;
		public static final int choose_photo_via_camera=0x7f060025;
		public static final int choose_video_via_camera=0x7f060026;
		public static final int hello_world=0x7f06002b;
		public static final int msg_file_not_found=0x7f060029;
		public static final int msg_format_not_support=0x7f060024;
		public static final int msg_google_download=0x7f060021;
		public static final int msg_google_feedback=0x7f060022;
		public static final int msg_google_rating=0x7f060020;
		public static final int msg_google_recommend=0x7f060023;
		public static final int msg_no_album_app=0x7f06001c;
		public static final int msg_no_camera=0x7f06001a;
		public static final int msg_no_camera_app=0x7f06001b;
		public static final int msg_save_image_error=0x7f06001d;
		public static final int msg_save_to_album=0x7f06001f;
		public static final int msg_save_video_error=0x7f06001e;
		public static final int processing_prompt=0x7f060028;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f0a0000;
		public static final int AppTheme=0x7f0a0001;
	}
	public static final class styleable {
		/** Attributes that can be used with a RoundedImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundedImageView_android_scaleType com.lorritia.lighteffects:android_scaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_border_color com.lorritia.lighteffects:border_color}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_border_width com.lorritia.lighteffects:border_width}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_corner_radius com.lorritia.lighteffects:corner_radius}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_mutate_background com.lorritia.lighteffects:mutate_background}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_oval com.lorritia.lighteffects:oval}</code></td><td></td></tr>
           </table>
           @see #RoundedImageView_android_scaleType
           @see #RoundedImageView_border_color
           @see #RoundedImageView_border_width
           @see #RoundedImageView_corner_radius
           @see #RoundedImageView_mutate_background
           @see #RoundedImageView_oval
         */
		public static final int[] RoundedImageView={
			0x0101011d, 0x7f010011, 0x7f010012, 0x7f010013,
			0x7f010014, 0x7f010015
		};
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#scaleType}
          attribute's value can be found in the {@link #RoundedImageView} array.
		  @attr name android:scaleType
		*/
		public static final int RoundedImageView_android_scaleType=0;
		/**
		  <p>This symbol is the offset where the {@link com.lorritia.lighteffects.R.attr#border_color}
          attribute's value can be found in the {@link #RoundedImageView} array.
		  @attr name com.lorritia.lighteffects:border_color
		*/
		public static final int RoundedImageView_border_color=3;
		/**
		  <p>This symbol is the offset where the {@link com.lorritia.lighteffects.R.attr#border_width}
          attribute's value can be found in the {@link #RoundedImageView} array.
		  @attr name com.lorritia.lighteffects:border_width
		*/
		public static final int RoundedImageView_border_width=2;
		/**
		  <p>This symbol is the offset where the {@link com.lorritia.lighteffects.R.attr#corner_radius}
          attribute's value can be found in the {@link #RoundedImageView} array.
		  @attr name com.lorritia.lighteffects:corner_radius
		*/
		public static final int RoundedImageView_corner_radius=1;
		/**
		  <p>This symbol is the offset where the {@link com.lorritia.lighteffects.R.attr#mutate_background}
          attribute's value can be found in the {@link #RoundedImageView} array.
		  @attr name com.lorritia.lighteffects:mutate_background
		*/
		public static final int RoundedImageView_mutate_background=4;
		/**
		  <p>This symbol is the offset where the {@link com.lorritia.lighteffects.R.attr#oval}
          attribute's value can be found in the {@link #RoundedImageView} array.
		  @attr name com.lorritia.lighteffects:oval
		*/
		public static final int RoundedImageView_oval=5;
	}
}
