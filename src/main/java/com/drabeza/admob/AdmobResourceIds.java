/*
 * Holds integer string-resource ids for Context.getString: the two ad unit ids plus strings for
 * Play services prompts, sign-in, calendar and picture-storage dialogs. The two ad ids are blank
 * finals set in the static initializer. Every other field is an initialized constant.
 */
package com.drabeza.admob;

/**
 * String resources are integers, you can get them from context via:
 * context.getString(R.string.id);
 */
public final class AdmobResourceIds
{
  /**
   * Blank final assigned once in the static block, so it is not a compile-time constant: other
   * classes read the field at run time instead of inlining its value, and it cannot serve as a
   * switch case label.
   */
  public final static int admob_banner_id;
  public final static int admob_interstitial_id;

  /**
   * From here on each field is a compile-time constant, so Java copies its value into every class
   * that reads it.
   */
  public static final int accept = 2131034245;

  public static final int auth_google_play_services_client_facebook_display_name = 2131034249;

  public static final int auth_google_play_services_client_google_display_name = 2131034250;

  public static final int common_google_play_services_api_unavailable_text = 2131034131;

  public static final int common_google_play_services_enable_button = 2131034132;

  public static final int common_google_play_services_enable_text = 2131034133;

  public static final int common_google_play_services_enable_title = 2131034134;

  public static final int common_google_play_services_install_button = 2131034135;

  public static final int common_google_play_services_install_text_phone = 2131034136;

  public static final int common_google_play_services_install_text_tablet = 2131034137;

  public static final int common_google_play_services_install_title = 2131034138;

  public static final int common_google_play_services_invalid_account_text = 2131034139;

  public static final int common_google_play_services_invalid_account_title = 2131034140;

  public static final int common_google_play_services_network_error_text = 2131034141;

  public static final int common_google_play_services_network_error_title = 2131034142;

  public static final int common_google_play_services_notification_ticker = 2131034143;

  public static final int common_google_play_services_sign_in_failed_text = 2131034146;

  public static final int common_google_play_services_sign_in_failed_title = 2131034147;

  public static final int common_google_play_services_unknown_issue = 2131034148;

  public static final int common_google_play_services_unsupported_text = 2131034149;

  public static final int common_google_play_services_unsupported_title = 2131034150;

  public static final int common_google_play_services_update_button = 2131034151;

  public static final int common_google_play_services_update_text = 2131034152;

  public static final int common_google_play_services_update_title = 2131034153;

  public static final int common_google_play_services_updating_text = 2131034154;

  public static final int common_google_play_services_updating_title = 2131034155;

  public static final int common_open_on_phone = 2131034157;

  public static final int common_signin_button_text = 2131034158;

  public static final int common_signin_button_text_long = 2131034159;

  public static final int create_calendar_message = 2131034253;

  public static final int create_calendar_title = 2131034254;

  public static final int decline = 2131034256;

  public static final int store_picture_message = 2131034262;

  public static final int store_picture_title = 2131034263;

  /**
   * Runs at class initialization, before any read of the two ad ids, and assigns each exactly once
   * as Java requires for blank static finals.
   */
  static
  {
    admob_banner_id = 2131034246;
    admob_interstitial_id = 2131034247;
  }
  
}
