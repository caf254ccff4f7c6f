/*
 * Holds a fixed table of int identifiers, one public static final field per name, for other code
 * to refer to instead of writing raw numbers. Values rise by one in declaration order within each
 * run, with gaps between runs. Fields given a value where they are declared are compile-time
 * constants, which javac copies straight into the calling code. The rest are blank finals, set
 * once in the static block when the class initializes, so reading them goes through this class at
 * run time.
 */
package app.resources;

/**
 * Final and made only of static constants, so it serves as a namespace. No field reads another,
 * and no method here changes any value.
 */
public final class DrawableIds {
   /**
    * Blank final: its value, 2131165184, is set in the static block and is the lowest in the
    * class. If that assignment is removed, the class does not compile, because a static blank
    * final must be assigned exactly once.
    */
   public static final int abc_ab_share_pack_mtrl_alpha;
   /**
    * Having the value at the declaration makes this a constant expression. Callers' compiled code
    * holds 2131165185 itself, so changing it means recompiling every caller, not just this class.
    */
   public static final int abc_action_bar_item_background_material = 2131165185;
   public static final int abc_btn_borderless_material;
   public static final int abc_btn_check_material;
   public static final int abc_btn_check_material_anim;
   /**
    * The two initialization styles interleave in one sequence: 2131165188 is set in the static
    * block for the field above, then 2131165189 and 2131165190 continue inline here.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131165189;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131165190;
   public static final int abc_btn_colored_material;
   public static final int abc_btn_default_mtrl_shape;
   public static final int abc_btn_radio_material;
   public static final int abc_btn_radio_material_anim;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131165195;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131165196;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165197;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165198;
   public static final int abc_cab_background_internal_bg;
   public static final int abc_cab_background_top_material;
   public static final int abc_cab_background_top_mtrl_alpha;
   public static final int abc_control_background_material = 2131165202;
   public static final int abc_dialog_material_background;
   public static final int abc_edit_text_material;
   public static final int abc_ic_ab_back_material;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131165206;
   public static final int abc_ic_clear_material = 2131165207;
   public static final int abc_ic_commit_search_api_mtrl_alpha;
   public static final int abc_ic_go_search_api_material = 2131165209;
   public static final int abc_ic_menu_copy_mtrl_am_alpha;
   public static final int abc_ic_menu_cut_mtrl_alpha;
   public static final int abc_ic_menu_overflow_material = 2131165212;
   public static final int abc_ic_menu_paste_mtrl_am_alpha;
   public static final int abc_ic_menu_selectall_mtrl_alpha;
   public static final int abc_ic_menu_share_mtrl_alpha;
   public static final int abc_ic_search_api_material = 2131165216;
   public static final int abc_ic_voice_search_api_material = 2131165217;
   public static final int abc_item_background_holo_dark = 2131165218;
   public static final int abc_item_background_holo_light = 2131165219;
   public static final int abc_list_divider_material = 2131165220;
   public static final int abc_list_divider_mtrl_alpha;
   public static final int abc_list_focused_holo = 2131165222;
   public static final int abc_list_longpressed_holo = 2131165223;
   public static final int abc_list_pressed_holo_dark = 2131165224;
   public static final int abc_list_pressed_holo_light = 2131165225;
   public static final int abc_list_selector_background_transition_holo_dark = 2131165226;
   public static final int abc_list_selector_background_transition_holo_light = 2131165227;
   public static final int abc_list_selector_disabled_holo_dark = 2131165228;
   public static final int abc_list_selector_disabled_holo_light = 2131165229;
   public static final int abc_list_selector_holo_dark = 2131165230;
   public static final int abc_list_selector_holo_light = 2131165231;
   /**
    * These five come from the static block as 2131165232 to 2131165236, filling the gap between
    * the inline 2131165231 above and 2131165237 below.
    */
   public static final int abc_menu_hardkey_panel_mtrl_mult;
   public static final int abc_popup_background_mtrl_mult;
   public static final int abc_ratingbar_indicator_material;
   public static final int abc_ratingbar_material;
   public static final int abc_ratingbar_small_material;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131165237;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165238;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165239;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131165240;
   public static final int abc_scrubber_track_mtrl_alpha = 2131165241;
   public static final int abc_seekbar_thumb_material;
   public static final int abc_seekbar_tick_mark_material;
   public static final int abc_seekbar_track_material;
   public static final int abc_spinner_mtrl_am_alpha;
   public static final int abc_spinner_textfield_background_material;
   public static final int abc_star_black_48dp;
   public static final int abc_star_half_black_48dp;
   public static final int abc_switch_thumb_material;
   public static final int abc_switch_track_mtrl_alpha;
   public static final int abc_tab_indicator_material;
   public static final int abc_tab_indicator_mtrl_alpha = 2131165252;
   public static final int abc_text_cursor_material;
   public static final int abc_text_select_handle_left_mtrl;
   public static final int abc_text_select_handle_middle_mtrl;
   public static final int abc_text_select_handle_right_mtrl;
   public static final int abc_textfield_activated_mtrl_alpha;
   public static final int abc_textfield_default_mtrl_alpha;
   public static final int abc_textfield_search_activated_mtrl_alpha;
   public static final int abc_textfield_search_default_mtrl_alpha;
   public static final int abc_textfield_search_material;
   public static final int abc_vector_test = 2131165262;
   /**
    * The sequence jumps from 2131165262 to 2131165273, so the values are ordered but not
    * contiguous. Code must not derive one identifier from another by adding an offset.
    */
   public static final int btn_checkbox_checked_mtrl = 2131165273;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165274;
   public static final int btn_checkbox_unchecked_mtrl = 2131165275;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165276;
   public static final int btn_radio_off_mtrl = 2131165277;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131165278;
   public static final int btn_radio_on_mtrl = 2131165279;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131165280;
   /**
    * Another jump, from 2131165280 to 2131165318, starts a contiguous run that ends at 2131165329.
    */
   public static final int notification_action_background = 2131165318;
   public static final int notification_bg = 2131165319;
   public static final int notification_bg_low = 2131165320;
   public static final int notification_bg_low_normal = 2131165321;
   public static final int notification_bg_low_pressed = 2131165322;
   public static final int notification_bg_normal = 2131165323;
   public static final int notification_bg_normal_pressed = 2131165324;
   public static final int notification_icon_background = 2131165325;
   public static final int notification_template_icon_bg = 2131165326;
   public static final int notification_template_icon_low_bg = 2131165327;
   public static final int notification_tile_bg = 2131165328;
   public static final int notify_panel_notification_icon_bg = 2131165329;
   /**
    * The last two values, 2131165355 and 2131165356, follow a further gap after 2131165329.
    */
   public static final int tooltip_frame_dark = 2131165355;
   public static final int tooltip_frame_light = 2131165356;

   static {
      // The static block runs once, on first active use of the class, before any blank final here
      // can be read. The order of assignments inside it has no effect, because none of them reads
      // another field.
      abc_ab_share_pack_mtrl_alpha = 2131165184;
      abc_btn_borderless_material = 2131165186;
      abc_btn_check_material = 2131165187;
      abc_btn_check_material_anim = 2131165188;
      abc_btn_colored_material = 2131165191;
      abc_btn_default_mtrl_shape = 2131165192;
      abc_btn_radio_material = 2131165193;
      abc_btn_radio_material_anim = 2131165194;
      abc_cab_background_internal_bg = 2131165199;
      abc_cab_background_top_material = 2131165200;
      abc_cab_background_top_mtrl_alpha = 2131165201;
      abc_dialog_material_background = 2131165203;
      abc_edit_text_material = 2131165204;
      abc_ic_ab_back_material = 2131165205;
      abc_ic_commit_search_api_mtrl_alpha = 2131165208;
      abc_ic_menu_copy_mtrl_am_alpha = 2131165210;
      abc_ic_menu_cut_mtrl_alpha = 2131165211;
      abc_ic_menu_paste_mtrl_am_alpha = 2131165213;
      abc_ic_menu_selectall_mtrl_alpha = 2131165214;
      abc_ic_menu_share_mtrl_alpha = 2131165215;
      abc_list_divider_mtrl_alpha = 2131165221;
      abc_menu_hardkey_panel_mtrl_mult = 2131165232;
      abc_popup_background_mtrl_mult = 2131165233;
      abc_ratingbar_indicator_material = 2131165234;
      abc_ratingbar_material = 2131165235;
      abc_ratingbar_small_material = 2131165236;
      abc_seekbar_thumb_material = 2131165242;
      abc_seekbar_tick_mark_material = 2131165243;
      abc_seekbar_track_material = 2131165244;
      abc_spinner_mtrl_am_alpha = 2131165245;
      abc_spinner_textfield_background_material = 2131165246;
      abc_star_black_48dp = 2131165247;
      abc_star_half_black_48dp = 2131165248;
      abc_switch_thumb_material = 2131165249;
      abc_switch_track_mtrl_alpha = 2131165250;
      abc_tab_indicator_material = 2131165251;
      abc_text_cursor_material = 2131165253;
      abc_text_select_handle_left_mtrl = 2131165254;
      abc_text_select_handle_middle_mtrl = 2131165255;
      abc_text_select_handle_right_mtrl = 2131165256;
      abc_textfield_activated_mtrl_alpha = 2131165257;
      abc_textfield_default_mtrl_alpha = 2131165258;
      abc_textfield_search_activated_mtrl_alpha = 2131165259;
      abc_textfield_search_default_mtrl_alpha = 2131165260;
      // 2131165261 sits just below the inline 2131165262 of abc_vector_test, closing the unbroken
      // run that starts at 2131165184.
      abc_textfield_search_material = 2131165261;
   }
}
