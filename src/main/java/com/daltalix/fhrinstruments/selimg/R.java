package com.daltalix.fhrinstruments.selimg;

public final class R
{
  public static final class anim
  {
    public static final int slide_in = 2131034140;
    public static final int slide_out = 2131034145;
  }

  public static final class attr
  {
    public static final int backText = 2130772439;
    public static final int canBack = 2130772438;
    public static final int moreImg = 2130772440;
    public static final int moreText = 2130772441;
    public static final int titleText = 2130772437;
  }

  public static final class color
  {
    public static final int background_gray1 = 2131558435;
    public static final int img_bg = 2131558559;
    public static final int img_layout_bg = 2131558560;
    public static final int img_textColor = 2131558561;
    public static final int layout_bg = 2131558567;
    public static final int right_btn_text = 2131558771;
    public static final int top_bg = 2131558736;
  }

  public static final class dimen
  {
    public static final int activity_horizontal_margin = 2131296285;
    public static final int activity_vertical_margin = 2131296351;
  }

  public static final class drawable
  {
    public static final int img_dir_choose = 2130837697;
    public static final int img_hy = 2130837698;
    public static final int img_ic_launcher = 2130837699;
    public static final int img_ic_return = 2130837700;
    public static final int img_pic_dir = 2130837701;
    public static final int img_picture_unselected = 2130837702;
    public static final int img_pictures_no = 2130837703;
    public static final int img_pictures_selected = 2130837704;
    public static final int nav_control_return_hover = 2130837814;
    public static final int nav_control_return_normal = 2130837815;
    public static final int right_btn_bg = 2130837840;
    public static final int selector_top_back = 2130837869;
  }

  public static final class id
  {
    public static final int id_dir_item_count = 2131690613;
    public static final int id_dir_item_image = 2131690611;
    public static final int id_dir_item_name = 2131690612;
    public static final int id_item_image = 2131690607;
    public static final int id_item_select = 2131690608;
    public static final int id_list_dir = 2131690610;
    public static final int img_back = 2131690615;
    public static final int img_id_viewPage = 2131690605;
    public static final int img_ck = 2131690606;
    public static final int tvPreview = 2131690604;
    public static final int gridView = 2131690601;
    public static final int bg = 2131690602;
    public static final int choose_dir = 2131690603;
    public static final int templateTitle = 2131690600;
    public static final int title = 2131689493;
    public static final int img_iv = 2131690609;
    public static final int txt_back = 2131690616;
    public static final int title_back = 2131690614;
    public static final int btn_more = 2131690617;
    public static final int txt_more = 2131690619;
    public static final int tv_Time = 2131690334;
    public static final int img_more = 2131690618;
  }

  public static final class layout
  {
    public static final int image_activity_photosel = 2130968818;
    public static final int image_activity_preview = 2130968819;
    public static final int image_grid_item = 2130968820;
    public static final int image_item_img = 2130968821;
    public static final int image_list_dir = 2130968822;
    public static final int image_list_dir_item = 2130968823;
    public static final int image_title = 2130968824;
  }

  public static final class style
  {
    public static final int AppBaseTheme = 2131361804;
    public static final int AppTheme = 2131361976;
    public static final int AppThemeDialog = 2131361805;
    public static final int anim_popup_dir = 2131362238;
  }

  public static final class styleable
  {
    public static final int[] TemplateTitle = { 2130772437, 2130772438, 2130772439, 2130772440, 2130772441 };
    public static final int TemplateTitle_backText = 2;
    public static final int TemplateTitle_canBack = 1;
    public static final int TemplateTitle_moreImg = 3;
    public static final int TemplateTitle_moreText = 4;
    public static final int TemplateTitle_titleText = 0;
  }
}
