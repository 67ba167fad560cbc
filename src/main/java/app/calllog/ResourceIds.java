/*
 * Holds 471 int constants that name views, each a public static final field with a literal value,
 * so other code can refer to a view by field name instead of by number. The values start at
 * 2131296256 and rise by exactly one per field in declaration order, ending at 2131296726. The
 * fields are sorted by name in Java String.compareTo order, which compares UTF-16 code units.
 * Nothing here holds state or runs code, so there is no call order to keep. Each field is a
 * compile-time constant, so Java copies its value into any class that reads it.
 */
package app.calllog;

/**
 * View resource IDs (R.id values).
 */
public final class ResourceIds {
  /**
   * 2131296256 is 0x7F090000 in hexadecimal, and each later field equals this value plus its
   * zero-based position in the list: TOP_START, at position 9, is 2131296256 + 9 = 2131296265. The
   * ten all-uppercase names come first because capital letters have lower code units than
   * lowercase ones. A class that reads one of these constants keeps the copied number until it is
   * recompiled, so any changed value here must be rebuilt together with every class that reads it.
   */
  public static final int ALT = 2131296256;
  public static final int BOTTOM_END = 2131296257;
  public static final int BOTTOM_START = 2131296258;
  public static final int CTRL = 2131296259;
  public static final int FUNCTION = 2131296260;
  public static final int META = 2131296261;
  public static final int SHIFT = 2131296262;
  public static final int SYM = 2131296263;
  public static final int TOP_END = 2131296264;
  public static final int TOP_START = 2131296265;
  /**
   * a_duration follows TOP_START because 'T' sorts before 'a'. It precedes about because '_'
   * (0x5F) sorts before 'b', and that rule puts an underscore ahead of any lowercase letter at the
   * same position. A value in this table carries no meaning beyond identity: a_duration is
   * 2131296266 only because it is the eleventh name.
   */
  public static final int a_duration = 2131296266;
  public static final int about = 2131296267;
  public static final int accessibility_action_clickable_span = 2131296268;
  /**
   * The thirty-two accessibility_custom_action fields are ordered as strings, not as numbers, so
   * _10 through _19 sit between _1 and _2. Their values therefore do not follow the suffix. _0 is
   * 2131296269, and _0 plus 2 gives 2131296271, which is accessibility_custom_action_10, while
   * accessibility_custom_action_2 is 2131296281. An action number has to be matched to its field
   * by name rather than by adding it to the value of _0.
   */
  public static final int accessibility_custom_action_0 = 2131296269;
  public static final int accessibility_custom_action_1 = 2131296270;
  public static final int accessibility_custom_action_10 = 2131296271;
  public static final int accessibility_custom_action_11 = 2131296272;
  public static final int accessibility_custom_action_12 = 2131296273;
  public static final int accessibility_custom_action_13 = 2131296274;
  public static final int accessibility_custom_action_14 = 2131296275;
  public static final int accessibility_custom_action_15 = 2131296276;
  public static final int accessibility_custom_action_16 = 2131296277;
  public static final int accessibility_custom_action_17 = 2131296278;
  public static final int accessibility_custom_action_18 = 2131296279;
  public static final int accessibility_custom_action_19 = 2131296280;
  public static final int accessibility_custom_action_2 = 2131296281;
  public static final int accessibility_custom_action_20 = 2131296282;
  public static final int accessibility_custom_action_21 = 2131296283;
  public static final int accessibility_custom_action_22 = 2131296284;
  public static final int accessibility_custom_action_23 = 2131296285;
  public static final int accessibility_custom_action_24 = 2131296286;
  public static final int accessibility_custom_action_25 = 2131296287;
  public static final int accessibility_custom_action_26 = 2131296288;
  public static final int accessibility_custom_action_27 = 2131296289;
  public static final int accessibility_custom_action_28 = 2131296290;
  public static final int accessibility_custom_action_29 = 2131296291;
  public static final int accessibility_custom_action_3 = 2131296292;
  public static final int accessibility_custom_action_30 = 2131296293;
  public static final int accessibility_custom_action_31 = 2131296294;
  public static final int accessibility_custom_action_4 = 2131296295;
  public static final int accessibility_custom_action_5 = 2131296296;
  public static final int accessibility_custom_action_6 = 2131296297;
  public static final int accessibility_custom_action_7 = 2131296298;
  public static final int accessibility_custom_action_8 = 2131296299;
  public static final int accessibility_custom_action_9 = 2131296300;
  /**
   * action0 comes before action_bar because the digit '0' (0x30) sorts before '_' (0x5F).
   * action_text precedes actions because '_' sorts before 's'. Names that differ only in such
   * characters still get separate values, so action0 (2131296301) and action_bar (2131296302) are
   * different IDs.
   */
  public static final int action0 = 2131296301;
  public static final int action_bar = 2131296302;
  public static final int action_bar_activity_content = 2131296303;
  public static final int action_bar_container = 2131296304;
  public static final int action_bar_root = 2131296305;
  public static final int action_bar_spinner = 2131296306;
  public static final int action_bar_subtitle = 2131296307;
  public static final int action_bar_title = 2131296308;
  public static final int action_container = 2131296309;
  public static final int action_context_bar = 2131296310;
  public static final int action_divider = 2131296311;
  public static final int action_image = 2131296312;
  public static final int action_menu_divider = 2131296313;
  public static final int action_menu_presenter = 2131296314;
  public static final int action_mode_bar = 2131296315;
  public static final int action_mode_bar_stub = 2131296316;
  public static final int action_mode_close_button = 2131296317;
  public static final int action_text = 2131296318;
  public static final int actions = 2131296319;
  public static final int activity_chooser_view_content = 2131296320;
  /**
   * The four adBanner names sort ahead of ad_notification_view because capital 'B' (0x42) is lower
   * than '_'. adBanner is a prefix of the other three, so it comes first at 2131296321, followed
   * by AudioMedia, Main and Security in letter order.
   */
  public static final int adBanner = 2131296321;
  public static final int adBannerAudioMedia = 2131296322;
  public static final int adBannerMain = 2131296323;
  public static final int adBannerSecurity = 2131296324;
  public static final int ad_notification_view = 2131296325;
  public static final int add = 2131296326;
  public static final int add_number = 2131296327;
  public static final int add_to_excluded = 2131296328;
  public static final int alertTitle = 2131296329;
  public static final int all = 2131296330;
  public static final int always = 2131296331;
  public static final int app_version = 2131296332;
  public static final int appstatus = 2131296333;
  public static final int async = 2131296334;
  public static final int audio_duration = 2131296335;
  public static final int auto = 2131296336;
  public static final int background = 2131296337;
  public static final int banner_ad_section = 2131296338;
  public static final int barrier = 2131296339;
  public static final int batt_button_close = 2131296340;
  public static final int batt_button_disable = 2131296341;
  public static final int batt_show_me = 2131296342;
  public static final int battery_image = 2131296343;
  public static final int battery_opt = 2131296344;
  public static final int battery_opt_section = 2131296345;
  public static final int battery_saver_section = 2131296346;
  public static final int battery_show_opt_section = 2131296347;
  public static final int beginning = 2131296348;
  public static final int blocking = 2131296349;
  public static final int body = 2131296350;
  public static final int bottom = 2131296351;
  public static final int browser_actions_header_text = 2131296352;
  public static final int browser_actions_menu_item_icon = 2131296353;
  public static final int browser_actions_menu_item_text = 2131296354;
  public static final int browser_actions_menu_items = 2131296355;
  public static final int browser_actions_menu_view = 2131296356;
  /**
   * btn_0 through btn_9 have single-digit suffixes, so here string order matches numeric order,
   * and btn_n equals btn_0 plus n for n from 0 to 9: btn_7 is 2131296357 + 7 = 2131296364. The run
   * ends at 9. btn_0 + 10 is 2131296367, which is btn_clear.
   */
  public static final int btn_0 = 2131296357;
  public static final int btn_1 = 2131296358;
  public static final int btn_2 = 2131296359;
  public static final int btn_3 = 2131296360;
  public static final int btn_4 = 2131296361;
  public static final int btn_5 = 2131296362;
  public static final int btn_6 = 2131296363;
  public static final int btn_7 = 2131296364;
  public static final int btn_8 = 2131296365;
  public static final int btn_9 = 2131296366;
  public static final int btn_clear = 2131296367;
  public static final int btn_continue = 2131296368;
  public static final int btn_del = 2131296369;
  public static final int btn_disable_battery_saver = 2131296370;
  public static final int btn_go_now = 2131296371;
  public static final int btn_grant_permissions = 2131296372;
  public static final int btn_skip_battery_saver = 2131296373;
  public static final int buttonPanel = 2131296374;
  /**
   * callDate and call_date are two distinct fields with adjacent values, 2131296375 and
   * 2131296376. A view given one of these IDs is not found by a lookup with the other, so the
   * spelling used in a layout and the one used in code must agree. The camelCase spelling sorts
   * first because 'D' is lower than '_'.
   */
  public static final int callDate = 2131296375;
  public static final int call_date = 2131296376;
  public static final int call_type = 2131296377;
  public static final int cancel = 2131296378;
  public static final int cancel_action = 2131296379;
  public static final int cancel_button = 2131296380;
  public static final int center = 2131296381;
  public static final int center_horizontal = 2131296382;
  public static final int center_vertical = 2131296383;
  public static final int chains = 2131296384;
  /**
   * change_pin and changed_pin differ by one letter and take adjacent values, 2131296385 and
   * 2131296386. The same holds further on for confirm_changed_pin and confirm_new_pin, at
   * 2131296398 and 2131296399. A reference that names the wrong one of such a pair still compiles,
   * so the exact field has to be checked.
   */
  public static final int change_pin = 2131296385;
  public static final int changed_pin = 2131296386;
  public static final int checkbox = 2131296387;
  public static final int checked = 2131296388;
  public static final int chip = 2131296389;
  public static final int chip_group = 2131296390;
  public static final int chronometer = 2131296391;
  public static final int clamp = 2131296392;
  public static final int clear_text = 2131296393;
  public static final int clip_horizontal = 2131296394;
  public static final int clip_vertical = 2131296395;
  public static final int collapseActionView = 2131296396;
  public static final int confirm_button = 2131296397;
  public static final int confirm_changed_pin = 2131296398;
  public static final int confirm_new_pin = 2131296399;
  public static final int contact = 2131296400;
  /**
   * The camelCase and underscore spellings are paired here as well. contactName is 2131296404 and
   * contact_name is 2131296407. contactNumber is 2131296405 and contact_number is 2131296408. The
   * contactImage names and the plain contact field all sort before contact_id, because every
   * capital letter is below '_'.
   */
  public static final int contactImage = 2131296401;
  public static final int contactImageCover = 2131296402;
  public static final int contactImageMain = 2131296403;
  public static final int contactName = 2131296404;
  public static final int contactNumber = 2131296405;
  public static final int contact_id = 2131296406;
  public static final int contact_name = 2131296407;
  public static final int contact_number = 2131296408;
  public static final int container = 2131296409;
  public static final int content = 2131296410;
  public static final int contentPanel = 2131296411;
  public static final int continue_pp = 2131296412;
  public static final int coordinator = 2131296413;
  public static final int copy_number = 2131296414;
  public static final int cta = 2131296415;
  public static final int current_duration = 2131296416;
  public static final int custom = 2131296417;
  public static final int customPanel = 2131296418;
  public static final int cut = 2131296419;
  public static final int dark_theme = 2131296420;
  public static final int date_picker_actions = 2131296421;
  public static final int decor_content_parent = 2131296422;
  public static final int default_activity_button = 2131296423;
  public static final int delete = 2131296424;
  public static final int delete_all = 2131296425;
  public static final int design_bottom_sheet = 2131296426;
  public static final int design_menu_item_action_area = 2131296427;
  public static final int design_menu_item_action_area_stub = 2131296428;
  public static final int design_menu_item_text = 2131296429;
  public static final int design_navigation_view = 2131296430;
  public static final int dialog_button = 2131296431;
  public static final int dimensions = 2131296432;
  public static final int direct = 2131296433;
  public static final int disableHome = 2131296434;
  public static final int done = 2131296435;
  public static final int dropdown_menu = 2131296436;
  public static final int durandpos = 2131296437;
  public static final int edit_query = 2131296438;
  /**
   * emptyFiles_incoming and emptyFiles_outgoingCalls come before emptyLayout because 'F' sorts
   * before 'L'. emptyLayout, emptyLayoutAll and emptyLayoutIdFav then follow in prefix order,
   * taking 2131296441 to 2131296443.
   */
  public static final int emptyFiles_incoming = 2131296439;
  public static final int emptyFiles_outgoingCalls = 2131296440;
  public static final int emptyLayout = 2131296441;
  public static final int emptyLayoutAll = 2131296442;
  public static final int emptyLayoutIdFav = 2131296443;
  public static final int end = 2131296444;
  public static final int end_padder = 2131296445;
  public static final int enterAlways = 2131296446;
  public static final int enterAlwaysCollapsed = 2131296447;
  public static final int exc_switch_id = 2131296448;
  public static final int exclude_status = 2131296449;
  public static final int excluded_numbers_section = 2131296450;
  public static final int exitUntilCollapsed = 2131296451;
  public static final int expand_activities_button = 2131296452;
  public static final int expanded_menu = 2131296453;
  public static final int fade = 2131296454;
  public static final int fb = 2131296455;
  public static final int fill = 2131296456;
  public static final int fillAndStroke = 2131296457;
  public static final int fill_horizontal = 2131296458;
  public static final int fill_vertical = 2131296459;
  public static final int filled = 2131296460;
  public static final int filter_chip = 2131296461;
  public static final int finish_section = 2131296462;
  public static final int fitToContents = 2131296463;
  public static final int five_start = 2131296464;
  public static final int fixed = 2131296465;
  public static final int forever = 2131296466;
  public static final int formula = 2131296467;
  public static final int full_duration = 2131296468;
  public static final int ghost_view = 2131296469;
  public static final int ghost_view_holder = 2131296470;
  public static final int go_favorite = 2131296471;
  public static final int go_privacy_policy_link = 2131296472;
  public static final int gone = 2131296473;
  public static final int grantNow = 2131296474;
  public static final int group_divider = 2131296475;
  public static final int group_info = 2131296476;
  public static final int groups = 2131296477;
  public static final int headline = 2131296478;
  public static final int hidden_code = 2131296479;
  public static final int hideable = 2131296480;
  public static final int home = 2131296481;
  public static final int homeAsUp = 2131296482;
  /**
   * i_relativeLayout, o_relativeLayout and relativeLayout are three separate IDs, 2131296483,
   * 2131296571 and 2131296603, which the name sort spreads apart. i_relativeLayout lands before
   * icon because '_' is below 'c'.
   */
  public static final int i_relativeLayout = 2131296483;
  public static final int icon = 2131296484;
  public static final int icon_group = 2131296485;
  public static final int icon_incoming = 2131296486;
  public static final int icon_outgoing = 2131296487;
  public static final int ifRoom = 2131296488;
  public static final int image = 2131296489;
  public static final int image_audio = 2131296490;
  public static final int info = 2131296491;
  public static final int information = 2131296492;
  public static final int invisible = 2131296493;
  /**
   * isFavFalse and isFavTrue are two independent IDs, 2131296494 and 2131296495, not two states of
   * one value. Each names its own view.
   */
  public static final int isFavFalse = 2131296494;
  public static final int isFavTrue = 2131296495;
  public static final int italic = 2131296496;
  public static final int item_touch_helper_previous_elevation = 2131296497;
  public static final int labeled = 2131296498;
  public static final int largeLabel = 2131296499;
  public static final int left = 2131296500;
  /**
   * lens1 to lens4 sort before lens_empty1 to lens_empty4 because '4' is below '_'. As a result,
   * each lens_emptyN equals lensN plus 4: lens_empty3 is 2131296503 + 4 = 2131296507. This offset
   * holds only while no field sits between the two runs.
   */
  public static final int lens1 = 2131296501;
  public static final int lens2 = 2131296502;
  public static final int lens3 = 2131296503;
  public static final int lens4 = 2131296504;
  public static final int lens_empty1 = 2131296505;
  public static final int lens_empty2 = 2131296506;
  public static final int lens_empty3 = 2131296507;
  public static final int lens_empty4 = 2131296508;
  public static final int line1 = 2131296509;
  public static final int line3 = 2131296510;
  public static final int linerbuttons = 2131296511;
  public static final int listMode = 2131296512;
  public static final int list_item = 2131296513;
  public static final int logo = 2131296514;
  public static final int mProgressBar = 2131296515;
  public static final int main_hint = 2131296516;
  public static final int main_list_menu = 2131296517;
  public static final int masked = 2131296518;
  public static final int media_actions = 2131296519;
  public static final int media_view = 2131296520;
  public static final int menuBottom = 2131296521;
  public static final int menuTop = 2131296522;
  public static final int message = 2131296523;
  public static final int middle = 2131296524;
  public static final int mini = 2131296525;
  public static final int mirror = 2131296526;
  public static final int month_grid = 2131296527;
  public static final int month_navigation_bar = 2131296528;
  public static final int month_navigation_fragment_toggle = 2131296529;
  public static final int month_navigation_next = 2131296530;
  public static final int month_navigation_previous = 2131296531;
  public static final int month_title = 2131296532;
  public static final int more_apps = 2131296533;
  /**
   * The twenty mtrl_ fields form one unbroken run from 2131296534 to 2131296553. The calendar
   * names come first, then card, child, internal and picker, in letter order.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131296534;
  public static final int mtrl_calendar_days_of_week = 2131296535;
  public static final int mtrl_calendar_frame = 2131296536;
  public static final int mtrl_calendar_main_pane = 2131296537;
  public static final int mtrl_calendar_months = 2131296538;
  public static final int mtrl_calendar_selection_frame = 2131296539;
  public static final int mtrl_calendar_text_input_frame = 2131296540;
  public static final int mtrl_calendar_year_selector_frame = 2131296541;
  public static final int mtrl_card_checked_layer_id = 2131296542;
  public static final int mtrl_child_content_container = 2131296543;
  public static final int mtrl_internal_children_alpha_tag = 2131296544;
  public static final int mtrl_picker_fullscreen = 2131296545;
  public static final int mtrl_picker_header = 2131296546;
  public static final int mtrl_picker_header_selection_text = 2131296547;
  public static final int mtrl_picker_header_title_and_selection = 2131296548;
  public static final int mtrl_picker_header_toggle = 2131296549;
  public static final int mtrl_picker_text_input_date = 2131296550;
  public static final int mtrl_picker_text_input_range_end = 2131296551;
  public static final int mtrl_picker_text_input_range_start = 2131296552;
  public static final int mtrl_picker_title_text = 2131296553;
  public static final int multiply = 2131296554;
  public static final int native_ad_main = 2131296555;
  public static final int native_ad_section = 2131296556;
  public static final int native_ad_view = 2131296557;
  public static final int nav_menu = 2131296558;
  public static final int nav_search = 2131296559;
  public static final int nav_view = 2131296560;
  public static final int navigation_header_container = 2131296561;
  public static final int never = 2131296562;
  public static final int new_pin = 2131296563;
  public static final int noScroll = 2131296564;
  public static final int none = 2131296565;
  public static final int normal = 2131296566;
  public static final int notification_background = 2131296567;
  public static final int notification_main_column = 2131296568;
  public static final int notification_main_column_container = 2131296569;
  public static final int notistatus = 2131296570;
  public static final int o_relativeLayout = 2131296571;
  public static final int off = 2131296572;
  public static final int old_pin = 2131296573;
  public static final int on = 2131296574;
  public static final int outline = 2131296575;
  public static final int packed = 2131296576;
  public static final int parallax = 2131296577;
  public static final int parent = 2131296578;
  public static final int parentLayout_view = 2131296579;
  public static final int parentPanel = 2131296580;
  public static final int parent_matrix = 2131296581;
  public static final int password_toggle = 2131296582;
  public static final int pause = 2131296583;
  public static final int peekHeight = 2131296584;
  public static final int percent = 2131296585;
  public static final int permissions_section = 2131296586;
  public static final int pin = 2131296587;
  public static final int pin_security_status = 2131296588;
  public static final int play = 2131296589;
  public static final int primary = 2131296590;
  public static final int progress_circular = 2131296591;
  public static final int progress_horizontal = 2131296592;
  public static final int radio = 2131296593;
  public static final int rating_bar = 2131296594;
  public static final int rc_excluded_number = 2131296595;
  public static final int records_counter = 2131296596;
  /**
   * recyclerViewRecord (2131296597) sorts before recyclerView_all because 'R' is below '_'.
   * recyclerView_fav (2131296599) and recycler_view_fav (2131296602) are distinct IDs, so the two
   * spellings do not address the same list.
   */
  public static final int recyclerViewRecord = 2131296597;
  public static final int recyclerView_all = 2131296598;
  public static final int recyclerView_fav = 2131296599;
  public static final int recyclerView_incoming = 2131296600;
  public static final int recyclerView_outgoing = 2131296601;
  public static final int recycler_view_fav = 2131296602;
  public static final int relativeLayout = 2131296603;
  public static final int remove_group = 2131296604;
  public static final int remove_number = 2131296605;
  public static final int rename = 2131296606;
  public static final int repeat = 2131296607;
  public static final int right = 2131296608;
  public static final int right_icon = 2131296609;
  public static final int right_side = 2131296610;
  public static final int rounded = 2131296611;
  public static final int row_two = 2131296612;
  /**
   * s_rc sits at 2131296613, ahead of save_changed_pin, because '_' sorts below 'a'.
   */
  public static final int s_rc = 2131296613;
  public static final int save_changed_pin = 2131296614;
  public static final int save_non_transition_alpha = 2131296615;
  public static final int save_overlay_view = 2131296616;
  public static final int save_pin = 2131296617;
  public static final int scale = 2131296618;
  public static final int screen = 2131296619;
  public static final int scroll = 2131296620;
  public static final int scrollIndicatorDown = 2131296621;
  public static final int scrollIndicatorUp = 2131296622;
  public static final int scrollView = 2131296623;
  public static final int scrollable = 2131296624;
  public static final int search = 2131296625;
  public static final int search_badge = 2131296626;
  public static final int search_bar = 2131296627;
  public static final int search_button = 2131296628;
  public static final int search_close_btn = 2131296629;
  public static final int search_edit_frame = 2131296630;
  public static final int search_field = 2131296631;
  public static final int search_go_btn = 2131296632;
  public static final int search_mag_icon = 2131296633;
  public static final int search_plate = 2131296634;
  public static final int search_src_text = 2131296635;
  public static final int search_voice_btn = 2131296636;
  public static final int secondary = 2131296637;
  public static final int seen = 2131296638;
  public static final int seen_status_icon = 2131296639;
  public static final int select_dialog_listview = 2131296640;
  public static final int selected = 2131296641;
  public static final int setting = 2131296642;
  /**
   * shareFile (2131296643) and share_file (2131296646) are again distinct IDs. The share_app_fb
   * names fall between them because 'F' is below '_' and "share_a" is below "share_f".
   */
  public static final int shareFile = 2131296643;
  public static final int share_app_fb_messenger = 2131296644;
  public static final int share_app_fb_post = 2131296645;
  public static final int share_file = 2131296646;
  public static final int shortcut = 2131296647;
  public static final int showCustom = 2131296648;
  public static final int showHome = 2131296649;
  public static final int showTitle = 2131296650;
  /**
   * show_hide_button and show_hide_code precede shown_code because '_' is below 'n'. The three
   * names map to 2131296651, 2131296652 and 2131296653.
   */
  public static final int show_hide_button = 2131296651;
  public static final int show_hide_code = 2131296652;
  public static final int shown_code = 2131296653;
  public static final int silent_mode = 2131296654;
  public static final int skipCollapsed = 2131296655;
  public static final int slide = 2131296656;
  public static final int smallLabel = 2131296657;
  public static final int snackbar_action = 2131296658;
  public static final int snackbar_text = 2131296659;
  public static final int snap = 2131296660;
  public static final int snapMargins = 2131296661;
  public static final int spacer = 2131296662;
  public static final int split_action_bar = 2131296663;
  public static final int spread = 2131296664;
  public static final int spread_inside = 2131296665;
  public static final int src_atop = 2131296666;
  public static final int src_in = 2131296667;
  public static final int src_over = 2131296668;
  public static final int standard = 2131296669;
  /**
   * The four star names sort by the letters that follow "star", so starBorder, starEm, starFilled
   * and starFl take 2131296670 to 2131296673. starFilled precedes starFl because 'i' is below 'l'.
   */
  public static final int starBorder = 2131296670;
  public static final int starEm = 2131296671;
  public static final int starFilled = 2131296672;
  public static final int starFl = 2131296673;
  public static final int start = 2131296674;
  public static final int status_bar_latest_event_content = 2131296675;
  public static final int stretch = 2131296676;
  public static final int stroke = 2131296677;
  public static final int submenuarrow = 2131296678;
  public static final int submit_area = 2131296679;
  public static final int tabMode = 2131296680;
  public static final int tag_accessibility_actions = 2131296681;
  public static final int tag_accessibility_clickable_spans = 2131296682;
  public static final int tag_accessibility_heading = 2131296683;
  public static final int tag_accessibility_pane_title = 2131296684;
  public static final int tag_screen_reader_focusable = 2131296685;
  public static final int tag_transition_group = 2131296686;
  public static final int tag_unhandled_key_event_manager = 2131296687;
  public static final int tag_unhandled_key_listeners = 2131296688;
  public static final int test_checkbox_android_button_tint = 2131296689;
  public static final int test_checkbox_app_button_tint = 2131296690;
  /**
   * text, text2 and textEnd show prefix order: the shorter name comes first, then '2' (0x32)
   * before 'E' (0x45). Later, textStart is followed by text_input_end_icon and then
   * textinput_counter, since 'S' < '_' < 'i'.
   */
  public static final int text = 2131296691;
  public static final int text2 = 2131296692;
  public static final int textEnd = 2131296693;
  public static final int textSpacerNoButtons = 2131296694;
  public static final int textSpacerNoTitle = 2131296695;
  public static final int textStart = 2131296696;
  public static final int text_input_end_icon = 2131296697;
  public static final int text_input_start_icon = 2131296698;
  public static final int textinput_counter = 2131296699;
  public static final int textinput_error = 2131296700;
  public static final int textinput_helper_text = 2131296701;
  public static final int time = 2131296702;
  public static final int title = 2131296703;
  public static final int titleDividerNoCustom = 2131296704;
  public static final int title_template = 2131296705;
  public static final int top = 2131296706;
  public static final int topPanel = 2131296707;
  public static final int top_one = 2131296708;
  public static final int top_one_two = 2131296709;
  public static final int touch_outside = 2131296710;
  public static final int transition_current_scene = 2131296711;
  public static final int transition_layout_save = 2131296712;
  public static final int transition_position = 2131296713;
  public static final int transition_scene_layoutid_cache = 2131296714;
  public static final int transition_transform = 2131296715;
  public static final int unchecked = 2131296716;
  public static final int uniform = 2131296717;
  public static final int unlabeled = 2131296718;
  public static final int up = 2131296719;
  public static final int useLogo = 2131296720;
  public static final int view_offset_helper = 2131296721;
  public static final int visible = 2131296722;
  public static final int welcome_section = 2131296723;
  public static final int withText = 2131296724;
  public static final int wrap = 2131296725;
  /**
   * wrap_content is the last field at 2131296726, which is 2131296256 + 470, so the 471 values
   * fill that range with no gap and no repeat. A new ID needs a value outside this range.
   * Otherwise it would share a number with an existing field, and a lookup by that number could
   * match the wrong view.
   */
  public static final int wrap_content = 2131296726;
}
