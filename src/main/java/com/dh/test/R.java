package com.dh.test;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int a1=0x7f020054;
    public static final int a10=0x7f020055;
    public static final int a11=0x7f020056;
    public static final int a12=0x7f020057;
    public static final int a13=0x7f020058;
    public static final int a14=0x7f020059;
    public static final int a15=0x7f02005a;
    public static final int a16=0x7f02005b;
    public static final int a17=0x7f02005c;
    public static final int a18=0x7f02005d;
    public static final int a19=0x7f02005e;
    public static final int a2=0x7f02005f;
    public static final int a20=0x7f020060;
    public static final int a21=0x7f020061;
    public static final int a22=0x7f020062;
    public static final int a23=0x7f020063;
    public static final int a24=0x7f020064;
    public static final int a25=0x7f020065;
    public static final int a26=0x7f020066;
    public static final int a27=0x7f020067;
    public static final int a3=0x7f020068;
    public static final int a4=0x7f020069;
    public static final int a5=0x7f02006a;
    public static final int a6=0x7f02006b;
    public static final int a7=0x7f02006c;
    public static final int a8=0x7f02006d;
    public static final int a9=0x7f02006e;
    public static final int nis_captcha_anim_loading=0x7f0200c2;

    private drawable() {}
  }
  public static final class id {
    public static final int img_btn_close=0x7f0a004d;
    public static final int iv_loading=0x7f0a004e;
    public static final int tip_dialog_rl=0x7f0a004f;
    public static final int tv_status=0x7f0a0050;
    public static final int web_view=0x7f0a0001;

    private id() {}
  }
  public static final class layout {
    public static final int dailog_captcha=0x7f030022;
    public static final int dialog_captcha_tip=0x7f03004d;

    private layout() {}
  }
  public static final class mipmap {
    public static final int ic_error=0x7f0b0000;
    public static final int ico_close=0x7f0b0001;
    public static final int rectangle=0x7f0b0002;

    private mipmap() {}
  }
  public static final class string {
    public static final int tip_close=0x7f090098;
    public static final int tip_init_timeout=0x7f090099;
    public static final int tip_load_failed=0x7f09009a;
    public static final int tip_loading=0x7f09009b;
    public static final int tip_no_network=0x7f09009c;
    public static final int tip_validate_timeout=0x7f09009d;

    private string() {}
  }
  public static final class style {
    public static final int CaptchaDialogStyle=0x7f08000f;

    private style() {}
  }
}
