package com.veltatec.adapp;

/**
 * Resource Record Summary
 */
public final class R {
  private R() {}

  /**
   * Summary of color resources
   */
  public static final class color {
    /**
     * <p>Type: int
     * <p>Ref: 0x7f020006, com.veltatec.adapp:color/paper
     */
    public static int paper = 0x7f020006;

    /**
     * <p>Type: int
     * <p>Ref: 0x7f020007, com.veltatec.adapp:color/status_bar
     */
    public static int status_bar = 0x7f020007;

    /**
     * <p>Type: int
     * <p>Ref: 0x7f020008, com.veltatec.adapp:color/terracotta
     */
    public static int terracotta = 0x7f020008;

    /**
     * <p>Type: int
     * <p>Ref: 0x7f02000b, com.veltatec.adapp:color/warm_card
     */
    public static int warm_card = 0x7f02000b;

    /**
     * <p>Type: int
     * <p>Ref: 0x7f02000c, com.veltatec.adapp:color/warm_dark
     */
    public static int warm_dark = 0x7f02000c;

    private color() {}
  }

  /**
   * Summary of drawable resources
   */
  public static final class drawable {
    /**
     * <p>Type: int
     * <p>Ref: 0x7f040000, com.veltatec.adapp:drawable/bg_splash_ink
     */
    public static int bg_splash_ink = 0x7f040000;

    private drawable() {}
  }

  /**
   * Summary of mipmap resources
   */
  public static final class mipmap {
    /**
     * <p>Type: int
     * <p>Ref: 0x7f080000, com.veltatec.adapp:mipmap/ic_launcher
     */
    public static int ic_launcher = 0x7f080000;

    /**
     * <p>Type: int
     * <p>Ref: 0x7f080001, com.veltatec.adapp:mipmap/ic_launcher_round
     */
    public static int ic_launcher_round = 0x7f080001;

    private mipmap() {}
  }

  /**
   * Summary of string resources
   */
  public static final class string {
    /**
     * <p>Type: int
     * <p>Ref: 0x7f090001, com.veltatec.adapp:string/app_name
     */
    public static int app_name = 0x7f090001;

    private string() {}
  }

  /**
   * Summary of style resources
   */
  public static final class style {
    /**
     * <p>Type: int
     * <p>Ref: 0x7f0a000b, com.veltatec.adapp:style/Theme.APP
     */
    public static int Theme_APP = 0x7f0a000b;

    /**
     * <p>Type: int
     * <p>Ref: 0x7f0a000a, com.veltatec.adapp:style/Theme.Splash
     */
    public static int Theme_Splash = 0x7f0a000a;

    private style() {}
  }
}
