/*
 * Turns a layout resource id and the tag on an inflated root view into the binding object for that
 * layout. A static table first maps each R.layout id to a small local constant from 1 to 41, and a
 * switch on that constant checks the root tag against the expected string before constructing the
 * matching binding class. The tag, not the id, tells apart variants of one layout:
 * fragment_profile has a default and a layout-en form. Two reverse tables turn tag strings back
 * into layout ids and integer binding variable ids into names. Ids missing from the table yield
 * null, and one further mapper is returned as a dependency.
 */
package com.galdelia.bot;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.databinding.ActivityAddSpot2BindingImpl;
import com.galdelia.bot.databinding.ActivityAddSpotBindingImpl;
import com.galdelia.bot.databinding.ActivityBotSharedPeopleBindingImpl;
import com.galdelia.bot.databinding.ActivityMainBindingImpl;
import com.galdelia.bot.databinding.ActivityMessageBindingImpl;
import com.galdelia.bot.databinding.ActivityOnBoardingBindingImpl;
import com.galdelia.bot.databinding.ActivityOnboardingLoginedBindingImpl;
import com.galdelia.bot.databinding.ActivityProfileBindingImpl;
import com.galdelia.bot.databinding.ActivitySupportManageBindingImpl;
import com.galdelia.bot.databinding.CardBackContentsBindingImpl;
import com.galdelia.bot.databinding.DialogAcountBindingImpl;
import com.galdelia.bot.databinding.DialogAudioPlayBindingImpl;
import com.galdelia.bot.databinding.DialogDeviceModeBottomSheetBindingImpl;
import com.galdelia.bot.databinding.DialogDevicePairingSelectBottomSheetBindingImpl;
import com.galdelia.bot.databinding.DialogDevicePlanSelectionBottomSheetBindingImpl;
import com.galdelia.bot.databinding.DialogDeviceProfileBottomSheetBindingImpl;
import com.galdelia.bot.databinding.DialogEditSpotBindingImpl;
import com.galdelia.bot.databinding.DialogStreetViewBindingImpl;
import com.galdelia.bot.databinding.DialogVoiceRecordBottomSheetBindingImpl;
import com.galdelia.bot.databinding.FragmentBotListBindingImpl;
import com.galdelia.bot.databinding.FragmentDebugViewBindingImpl;
import com.galdelia.bot.databinding.FragmentDevicePairingRequestBindingImpl;
import com.galdelia.bot.databinding.FragmentLocationGuideBindingImpl;
import com.galdelia.bot.databinding.FragmentMessageBindingImpl;
import com.galdelia.bot.databinding.FragmentMessageManageBindingImpl;
import com.galdelia.bot.databinding.FragmentProfileBindingEnImpl;
import com.galdelia.bot.databinding.FragmentProfileBindingImpl;
import com.galdelia.bot.databinding.FragmentSupportBotBindingImpl;
import com.galdelia.bot.databinding.FragmentSupportCenterBindingImpl;
import com.galdelia.bot.databinding.FragmentVisonCameraBindingImpl;
import com.galdelia.bot.databinding.ItemBillingHistoryBindingImpl;
import com.galdelia.bot.databinding.ItemCardBindingImpl;
import com.galdelia.bot.databinding.ItemCardHeaderBindingImpl;
import com.galdelia.bot.databinding.ItemMessageDateBindingImpl;
import com.galdelia.bot.databinding.ItemMessageReceiveBindingImpl;
import com.galdelia.bot.databinding.ItemMessageSendBindingImpl;
import com.galdelia.bot.databinding.ItemNoLoginViewBindingImpl;
import com.galdelia.bot.databinding.ItemOnBoardingFirstBindingImpl;
import com.galdelia.bot.databinding.ItemOnBoardingFourthBindingImpl;
import com.galdelia.bot.databinding.ItemOnBoardingSecondBindingImpl;
import com.galdelia.bot.databinding.ItemOnBoardingThirdBindingImpl;
import com.galdelia.bot.databinding.RowBotNotificationFooterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper used by the data binding framework. Its tables, the 41 switch cases and the tag strings
 * must be kept in step by hand: a layout added to only one of them is either never reached or ends
 * in an exception. Each lookup table is static and filled once during class initialisation, then
 * only read.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key. The check
   * localizedLayoutId > 0 in getDataBinder depends on 0 never being a real local id, so keep these
   * values positive and distinct.
   */
  private static final int LAYOUT_ACTIVITYADDSPOT = 1;

  private static final int LAYOUT_ACTIVITYADDSPOT2 = 2;

  private static final int LAYOUT_ACTIVITYBOTSHAREDPEOPLE = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYMESSAGE = 5;

  private static final int LAYOUT_ACTIVITYONBOARDING = 6;

  private static final int LAYOUT_ACTIVITYONBOARDINGLOGINED = 7;

  private static final int LAYOUT_ACTIVITYPROFILE = 8;

  private static final int LAYOUT_ACTIVITYSUPPORTMANAGE = 9;

  private static final int LAYOUT_CARDBACKCONTENTS = 10;

  private static final int LAYOUT_DIALOGACOUNT = 11;

  private static final int LAYOUT_DIALOGAUDIOPLAY = 12;

  private static final int LAYOUT_DIALOGDEVICEMODEBOTTOMSHEET = 13;

  private static final int LAYOUT_DIALOGDEVICEPAIRINGSELECTBOTTOMSHEET = 14;

  private static final int LAYOUT_DIALOGDEVICEPLANSELECTIONBOTTOMSHEET = 15;

  private static final int LAYOUT_DIALOGDEVICEPROFILEBOTTOMSHEET = 16;

  private static final int LAYOUT_DIALOGEDITSPOT = 17;

  private static final int LAYOUT_DIALOGSTREETVIEW = 18;

  private static final int LAYOUT_DIALOGVOICERECORDBOTTOMSHEET = 19;

  private static final int LAYOUT_FRAGMENTBOTLIST = 20;

  private static final int LAYOUT_FRAGMENTDEBUGVIEW = 21;

  private static final int LAYOUT_FRAGMENTDEVICEPAIRINGREQUEST = 22;

  private static final int LAYOUT_FRAGMENTLOCATIONGUIDE = 23;

  private static final int LAYOUT_FRAGMENTMESSAGE = 24;

  private static final int LAYOUT_FRAGMENTMESSAGEMANAGE = 25;

  private static final int LAYOUT_FRAGMENTPROFILE = 26;

  private static final int LAYOUT_FRAGMENTSUPPORTBOT = 27;

  private static final int LAYOUT_FRAGMENTSUPPORTCENTER = 28;

  private static final int LAYOUT_FRAGMENTVISONCAMERA = 29;

  private static final int LAYOUT_ITEMBILLINGHISTORY = 30;

  private static final int LAYOUT_ITEMCARD = 31;

  private static final int LAYOUT_ITEMCARDHEADER = 32;

  private static final int LAYOUT_ITEMMESSAGEDATE = 33;

  private static final int LAYOUT_ITEMMESSAGERECEIVE = 34;

  private static final int LAYOUT_ITEMMESSAGESEND = 35;

  private static final int LAYOUT_ITEMNOLOGINVIEW = 36;

  private static final int LAYOUT_ITEMONBOARDINGFIRST = 37;

  private static final int LAYOUT_ITEMONBOARDINGFOURTH = 38;

  private static final int LAYOUT_ITEMONBOARDINGSECOND = 39;

  private static final int LAYOUT_ITEMONBOARDINGTHIRD = 40;

  /**
   * Highest local id, equal to the number of layouts handled here. The capacity passed to
   * INTERNAL_LAYOUT_ID_LOOKUP below matches this count.
   */
  private static final int LAYOUT_ROWBOTNOTIFICATIONFOOTER = 41;

  /**
   * Keys are R.layout resource ids, which are large and scattered. Values are the dense constants
   * above, so the switch can work on 1 to 41. Capacity 41 is only a starting size, and adding more
   * entries grows the array.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(41);

  static {
    // One entry per layout resource id, inserted in the same order as the constants. A layout
    // whose resource id is absent here makes getDataBinder return null for it, even if a switch
    // case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.activity_add_spot, LAYOUT_ACTIVITYADDSPOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.activity_add_spot_2, LAYOUT_ACTIVITYADDSPOT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.activity_bot_shared_people, LAYOUT_ACTIVITYBOTSHAREDPEOPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.activity_on_boarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.activity_onboarding_logined, LAYOUT_ACTIVITYONBOARDINGLOGINED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.activity_support_manage, LAYOUT_ACTIVITYSUPPORTMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.card_back_contents, LAYOUT_CARDBACKCONTENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.dialog_acount, LAYOUT_DIALOGACOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.dialog_audio_play, LAYOUT_DIALOGAUDIOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.dialog_device_mode_bottom_sheet, LAYOUT_DIALOGDEVICEMODEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.dialog_device_pairing_select_bottom_sheet, LAYOUT_DIALOGDEVICEPAIRINGSELECTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.dialog_device_plan_selection_bottom_sheet, LAYOUT_DIALOGDEVICEPLANSELECTIONBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.dialog_device_profile_bottom_sheet, LAYOUT_DIALOGDEVICEPROFILEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.dialog_edit_spot, LAYOUT_DIALOGEDITSPOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.dialog_street_view, LAYOUT_DIALOGSTREETVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.dialog_voice_record_bottom_sheet, LAYOUT_DIALOGVOICERECORDBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.fragment_bot_list, LAYOUT_FRAGMENTBOTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.fragment_debug_view, LAYOUT_FRAGMENTDEBUGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.fragment_device_pairing_request, LAYOUT_FRAGMENTDEVICEPAIRINGREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.fragment_location_guide, LAYOUT_FRAGMENTLOCATIONGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.fragment_message_manage, LAYOUT_FRAGMENTMESSAGEMANAGE);
    // fragment_profile has a single entry although two binding classes exist for it. Both folder
    // variants share one resource id, and getDataBinder tells them apart later by the view tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.fragment_support_bot, LAYOUT_FRAGMENTSUPPORTBOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.fragment_support_center, LAYOUT_FRAGMENTSUPPORTCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.fragment_vison_camera, LAYOUT_FRAGMENTVISONCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_billing_history, LAYOUT_ITEMBILLINGHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_card, LAYOUT_ITEMCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_card_header, LAYOUT_ITEMCARDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_message_date, LAYOUT_ITEMMESSAGEDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_message_receive, LAYOUT_ITEMMESSAGERECEIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_message_send, LAYOUT_ITEMMESSAGESEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_no_login_view, LAYOUT_ITEMNOLOGINVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_on_boarding_first, LAYOUT_ITEMONBOARDINGFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_on_boarding_fourth, LAYOUT_ITEMONBOARDINGFOURTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_on_boarding_second, LAYOUT_ITEMONBOARDINGSECOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.item_on_boarding_third, LAYOUT_ITEMONBOARDINGTHIRD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galdelia.bot.R.layout.row_bot_notification_footer, LAYOUT_ROWBOTNOTIFICATIONFOOTER);
  }

  /**
   * Resolves the binding for a single root view. The steps are: map layoutId to a local id,
   * require a non-null tag on the root, then in the matching case compare the tag with the
   * expected string. If it matches, the binding is constructed; otherwise an
   * IllegalArgumentException names the layout and the tag received. For example,
   * R.layout.activity_main maps to 4, and a tag of "layout/activity_main_0" yields an
   * ActivityMainBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key gives 0, which the next check treats as not handled by this mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids found in the table go on to the tag checks. Any other id skips to the final return
    // and yields null rather than an exception.
    if(localizedLayoutId > 0) {
      // The tag is expected to be a string made of the resource folder, the layout name and the
      // suffix _0, such as "layout/dialog_edit_spot_0".
      final Object tag = view.getTag();
      // A known layout whose root has no tag is treated as an error and throws, unlike an unknown
      // layout id, which quietly gives null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each constant from 1 to 41 has its own case, and every case either returns or throws. So
      // once this switch is entered, the null return at the end is never reached.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDSPOT: {
          // equals is called on the string literal, so a tag of another type compares as false and
          // leads to the IllegalArgumentException instead of a ClassCastException.
          if ("layout/activity_add_spot_0".equals(tag)) {
            return new ActivityAddSpotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_spot is invalid. Received: " + tag);
        }
        // The layout name activity_add_spot_2 ends in _2 and the tag then adds _0. The expected
        // tag is therefore "layout/activity_add_spot_2_0", and it must not be confused with the
        // tag of activity_add_spot.
        case  LAYOUT_ACTIVITYADDSPOT2: {
          if ("layout/activity_add_spot_2_0".equals(tag)) {
            return new ActivityAddSpot2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_spot_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBOTSHAREDPEOPLE: {
          if ("layout/activity_bot_shared_people_0".equals(tag)) {
            return new ActivityBotSharedPeopleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bot_shared_people is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGE: {
          if ("layout/activity_message_0".equals(tag)) {
            return new ActivityMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDING: {
          if ("layout/activity_on_boarding_0".equals(tag)) {
            return new ActivityOnBoardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_on_boarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDINGLOGINED: {
          if ("layout/activity_onboarding_logined_0".equals(tag)) {
            return new ActivityOnboardingLoginedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboarding_logined is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUPPORTMANAGE: {
          if ("layout/activity_support_manage_0".equals(tag)) {
            return new ActivitySupportManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_support_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDBACKCONTENTS: {
          if ("layout/card_back_contents_0".equals(tag)) {
            return new CardBackContentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_back_contents is invalid. Received: " + tag);
        }
        // The spelling dialog_acount must match the resource name exactly, both here and in the
        // tag string, for the lookup and the comparison to succeed.
        case  LAYOUT_DIALOGACOUNT: {
          if ("layout/dialog_acount_0".equals(tag)) {
            return new DialogAcountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_acount is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAUDIOPLAY: {
          if ("layout/dialog_audio_play_0".equals(tag)) {
            return new DialogAudioPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_audio_play is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDEVICEMODEBOTTOMSHEET: {
          if ("layout/dialog_device_mode_bottom_sheet_0".equals(tag)) {
            return new DialogDeviceModeBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_device_mode_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDEVICEPAIRINGSELECTBOTTOMSHEET: {
          if ("layout/dialog_device_pairing_select_bottom_sheet_0".equals(tag)) {
            return new DialogDevicePairingSelectBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_device_pairing_select_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDEVICEPLANSELECTIONBOTTOMSHEET: {
          if ("layout/dialog_device_plan_selection_bottom_sheet_0".equals(tag)) {
            return new DialogDevicePlanSelectionBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_device_plan_selection_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDEVICEPROFILEBOTTOMSHEET: {
          if ("layout/dialog_device_profile_bottom_sheet_0".equals(tag)) {
            return new DialogDeviceProfileBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_device_profile_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITSPOT: {
          if ("layout/dialog_edit_spot_0".equals(tag)) {
            return new DialogEditSpotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_spot is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTREETVIEW: {
          if ("layout/dialog_street_view_0".equals(tag)) {
            return new DialogStreetViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_street_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVOICERECORDBOTTOMSHEET: {
          if ("layout/dialog_voice_record_bottom_sheet_0".equals(tag)) {
            return new DialogVoiceRecordBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_voice_record_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTLIST: {
          if ("layout/fragment_bot_list_0".equals(tag)) {
            return new FragmentBotListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bot_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEBUGVIEW: {
          if ("layout/fragment_debug_view_0".equals(tag)) {
            return new FragmentDebugViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICEPAIRINGREQUEST: {
          if ("layout/fragment_device_pairing_request_0".equals(tag)) {
            return new FragmentDevicePairingRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_pairing_request is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCATIONGUIDE: {
          if ("layout/fragment_location_guide_0".equals(tag)) {
            return new FragmentLocationGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_location_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGE: {
          if ("layout/fragment_message_0".equals(tag)) {
            return new FragmentMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGEMANAGE: {
          if ("layout/fragment_message_manage_0".equals(tag)) {
            return new FragmentMessageManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_manage is invalid. Received: " + tag);
        }
        // This is the only case with two accepted tags. "layout-en/fragment_profile_0" yields
        // FragmentProfileBindingEnImpl and "layout/fragment_profile_0" yields
        // FragmentProfileBindingImpl. Both tests use exact equality, so their order does not
        // change the result. A tag from any other folder, for example
        // "layout-fr/fragment_profile_0", falls through to the exception.
        case  LAYOUT_FRAGMENTPROFILE: {
          // Tested first. A root inflated from the layout-en folder carries this prefix and needs
          // the binding class that matches that variant's views.
          if ("layout-en/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingEnImpl(component, view);
          }
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUPPORTBOT: {
          if ("layout/fragment_support_bot_0".equals(tag)) {
            return new FragmentSupportBotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_support_bot is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUPPORTCENTER: {
          if ("layout/fragment_support_center_0".equals(tag)) {
            return new FragmentSupportCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_support_center is invalid. Received: " + tag);
        }
        // The name fragment_vison_camera is used exactly as the resource is named. The tag and the
        // R.layout field must both keep this spelling.
        case  LAYOUT_FRAGMENTVISONCAMERA: {
          if ("layout/fragment_vison_camera_0".equals(tag)) {
            return new FragmentVisonCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vison_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBILLINGHISTORY: {
          if ("layout/item_billing_history_0".equals(tag)) {
            return new ItemBillingHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_billing_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARD: {
          if ("layout/item_card_0".equals(tag)) {
            return new ItemCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDHEADER: {
          if ("layout/item_card_header_0".equals(tag)) {
            return new ItemCardHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_card_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEDATE: {
          if ("layout/item_message_date_0".equals(tag)) {
            return new ItemMessageDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGERECEIVE: {
          if ("layout/item_message_receive_0".equals(tag)) {
            return new ItemMessageReceiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_receive is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESEND: {
          if ("layout/item_message_send_0".equals(tag)) {
            return new ItemMessageSendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_send is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOLOGINVIEW: {
          if ("layout/item_no_login_view_0".equals(tag)) {
            return new ItemNoLoginViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_no_login_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMONBOARDINGFIRST: {
          if ("layout/item_on_boarding_first_0".equals(tag)) {
            return new ItemOnBoardingFirstBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_on_boarding_first is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMONBOARDINGFOURTH: {
          if ("layout/item_on_boarding_fourth_0".equals(tag)) {
            return new ItemOnBoardingFourthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_on_boarding_fourth is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMONBOARDINGSECOND: {
          if ("layout/item_on_boarding_second_0".equals(tag)) {
            return new ItemOnBoardingSecondBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_on_boarding_second is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMONBOARDINGTHIRD: {
          if ("layout/item_on_boarding_third_0".equals(tag)) {
            return new ItemOnBoardingThirdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_on_boarding_third is invalid. Received: " + tag);
        }
        // Last case, local id 41. A new layout added after it needs a constant, a table entry, a
        // case here and a tag entry in InnerLayoutIdLookup.
        case  LAYOUT_ROWBOTNOTIFICATIONFOOTER: {
          if ("layout/row_bot_notification_footer_0".equals(tag)) {
            return new RowBotNotificationFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_bot_notification_footer is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP. A null result tells the
    // caller that this mapper has no binding for the id.
    return null;
  }

  /**
   * Overload for a layout that inflates to several top-level views rather than one root. None of
   * the 41 layouts here has a case in this switch. So after the checks, a known id with a tagged
   * first view still returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below never goes out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view overload, with 0 again meaning an unknown layout id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. Tags on the other views in the array play no part here.
      final Object tag = views[0].getTag();
      // Even with no cases in the switch, a known id whose first view lacks a tag still throws
      // here rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Contains no case labels, so control always continues to the null return for every local
      // id.
      switch(localizedLayoutId) {
      }
    }
    // Returned for a null or empty array, for an unknown id, and for a known id whose first view
    // has a tag.
    return null;
  }

  /**
   * Lists other mappers the framework should also consult. This returns a new list holding a
   * single new instance of the base adapters mapper from
   * androidx.databinding.library.baseAdapters. The initial capacity is 1 because exactly one
   * mapper is added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on every call, so callers must not expect the same object twice.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the name for a binding variable id from InnerBrLookup. Ids 0 to 4 give "_all",
   * "activity", "dialog", "fragment" and "viewModel", and any other id gives null because
   * SparseArray.get returns null for a missing key. For example, 4 returns "viewModel".
   */
  @Override
  public String convertBrIdToString(int id) {
    // The first call here loads InnerBrLookup and runs its static block. That table is built only
    // when this method is first used, not when the outer class loads.
    return InnerBrLookup.sKeys.get(id);
  }

  /**
   * Reverse of the tag check in getDataBinder: a tag string maps back to its R.layout id. A null
   * tag and an unknown tag both give 0, so callers must treat 0 as not found.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the lookup to return 0 directly. This keeps the documented null case
    // independent of how HashMap handles null keys.
    if (tag == null) {
      return 0;
    }
    // Exact string match only. For example, "layout-en/fragment_profile_0" and
    // "layout/fragment_profile_0" both return R.layout.fragment_profile, while
    // "layout/fragment_profile" without the suffix gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking tmpVal for null before returning avoids a NullPointerException when a missing
    // Integer would be unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class for the variable-name table. As a nested class it is initialised on first access
   * to sKeys, which happens in convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 5 matches the five ids put below. The keys are consecutive from 0, so each id is
     * also its index.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Ids and names here must stay in step with the binding variable ids used by the binding
      // classes. A shifted id would return the wrong name.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "dialog");
      sKeys.put(3, "fragment");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-layout-id table used by getLayoutId, loaded on first access in the same
   * way as InnerBrLookup. It has 42 entries, one more than INTERNAL_LAYOUT_ID_LOOKUP, because
   * fragment_profile appears under two tags.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the capacity 42 up to a table of 64 buckets. At the default load factor of
     * 0.75 that allows 48 entries before resizing, so the 42 puts below never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(42);

    static {
      // Each key is exactly the tag string that getDataBinder compares against for the same
      // layout. Changing a string in one place but not the other breaks the round trip between the
      // two methods.
      sKeys.put("layout/activity_add_spot_0", com.galdelia.bot.R.layout.activity_add_spot);
      sKeys.put("layout/activity_add_spot_2_0", com.galdelia.bot.R.layout.activity_add_spot_2);
      sKeys.put("layout/activity_bot_shared_people_0", com.galdelia.bot.R.layout.activity_bot_shared_people);
      sKeys.put("layout/activity_main_0", com.galdelia.bot.R.layout.activity_main);
      sKeys.put("layout/activity_message_0", com.galdelia.bot.R.layout.activity_message);
      sKeys.put("layout/activity_on_boarding_0", com.galdelia.bot.R.layout.activity_on_boarding);
      sKeys.put("layout/activity_onboarding_logined_0", com.galdelia.bot.R.layout.activity_onboarding_logined);
      sKeys.put("layout/activity_profile_0", com.galdelia.bot.R.layout.activity_profile);
      sKeys.put("layout/activity_support_manage_0", com.galdelia.bot.R.layout.activity_support_manage);
      sKeys.put("layout/card_back_contents_0", com.galdelia.bot.R.layout.card_back_contents);
      sKeys.put("layout/dialog_acount_0", com.galdelia.bot.R.layout.dialog_acount);
      sKeys.put("layout/dialog_audio_play_0", com.galdelia.bot.R.layout.dialog_audio_play);
      sKeys.put("layout/dialog_device_mode_bottom_sheet_0", com.galdelia.bot.R.layout.dialog_device_mode_bottom_sheet);
      sKeys.put("layout/dialog_device_pairing_select_bottom_sheet_0", com.galdelia.bot.R.layout.dialog_device_pairing_select_bottom_sheet);
      sKeys.put("layout/dialog_device_plan_selection_bottom_sheet_0", com.galdelia.bot.R.layout.dialog_device_plan_selection_bottom_sheet);
      sKeys.put("layout/dialog_device_profile_bottom_sheet_0", com.galdelia.bot.R.layout.dialog_device_profile_bottom_sheet);
      sKeys.put("layout/dialog_edit_spot_0", com.galdelia.bot.R.layout.dialog_edit_spot);
      sKeys.put("layout/dialog_street_view_0", com.galdelia.bot.R.layout.dialog_street_view);
      sKeys.put("layout/dialog_voice_record_bottom_sheet_0", com.galdelia.bot.R.layout.dialog_voice_record_bottom_sheet);
      sKeys.put("layout/fragment_bot_list_0", com.galdelia.bot.R.layout.fragment_bot_list);
      sKeys.put("layout/fragment_debug_view_0", com.galdelia.bot.R.layout.fragment_debug_view);
      sKeys.put("layout/fragment_device_pairing_request_0", com.galdelia.bot.R.layout.fragment_device_pairing_request);
      sKeys.put("layout/fragment_location_guide_0", com.galdelia.bot.R.layout.fragment_location_guide);
      sKeys.put("layout/fragment_message_0", com.galdelia.bot.R.layout.fragment_message);
      sKeys.put("layout/fragment_message_manage_0", com.galdelia.bot.R.layout.fragment_message_manage);
      // The two folder variants of fragment_profile map to the same resource id. This is how
      // getLayoutId returns one id for either tag while getDataBinder constructs two different
      // classes.
      sKeys.put("layout-en/fragment_profile_0", com.galdelia.bot.R.layout.fragment_profile);
      sKeys.put("layout/fragment_profile_0", com.galdelia.bot.R.layout.fragment_profile);
      sKeys.put("layout/fragment_support_bot_0", com.galdelia.bot.R.layout.fragment_support_bot);
      sKeys.put("layout/fragment_support_center_0", com.galdelia.bot.R.layout.fragment_support_center);
      sKeys.put("layout/fragment_vison_camera_0", com.galdelia.bot.R.layout.fragment_vison_camera);
      sKeys.put("layout/item_billing_history_0", com.galdelia.bot.R.layout.item_billing_history);
      sKeys.put("layout/item_card_0", com.galdelia.bot.R.layout.item_card);
      sKeys.put("layout/item_card_header_0", com.galdelia.bot.R.layout.item_card_header);
      sKeys.put("layout/item_message_date_0", com.galdelia.bot.R.layout.item_message_date);
      sKeys.put("layout/item_message_receive_0", com.galdelia.bot.R.layout.item_message_receive);
      sKeys.put("layout/item_message_send_0", com.galdelia.bot.R.layout.item_message_send);
      sKeys.put("layout/item_no_login_view_0", com.galdelia.bot.R.layout.item_no_login_view);
      sKeys.put("layout/item_on_boarding_first_0", com.galdelia.bot.R.layout.item_on_boarding_first);
      sKeys.put("layout/item_on_boarding_fourth_0", com.galdelia.bot.R.layout.item_on_boarding_fourth);
      sKeys.put("layout/item_on_boarding_second_0", com.galdelia.bot.R.layout.item_on_boarding_second);
      sKeys.put("layout/item_on_boarding_third_0", com.galdelia.bot.R.layout.item_on_boarding_third);
      // Last of 42 entries. Its tag matches the case for local id 41 in getDataBinder.
      sKeys.put("layout/row_bot_notification_footer_0", com.galdelia.bot.R.layout.row_bot_notification_footer);
    }
  }
}
