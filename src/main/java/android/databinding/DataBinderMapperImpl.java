/*
 * Maps Android layout resource ids to the binding classes that wrap an inflated view, and maps a
 * view's tag text back to a layout id. getDataBinder switches on the layout id and reads the root
 * view's tag. It requires the tag to be exactly the string "layout/<layout name>_0" for that
 * layout, and only then builds the matching binding class from the caller's component and view.
 * getLayoutId does the reverse lookup from such a tag to the R.layout constant, giving 0 for null
 * or unknown tags. convertBrIdToString turns a small integer id into a name through the one-entry
 * table in InnerBrLookup. The class holds no instance state, so its lookups can be called in any
 * order; the only shared data is that static table.
 */
package android.databinding;

import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityAboutBinding;
import com.ixlevex.takemeapp.databinding.ActivityAnchorAgreementBinding;
import com.ixlevex.takemeapp.databinding.ActivityAnchorCenterBinding;
import com.ixlevex.takemeapp.databinding.ActivityAnchorMaterialBinding;
import com.ixlevex.takemeapp.databinding.ActivityAttestationPhotoBinding;
import com.ixlevex.takemeapp.databinding.ActivityAuthBinding;
import com.ixlevex.takemeapp.databinding.ActivityBaseBinding;
import com.ixlevex.takemeapp.databinding.ActivityCallVideoBinding;
import com.ixlevex.takemeapp.databinding.ActivityComeInBinding;
import com.ixlevex.takemeapp.databinding.ActivityConversationBinding;
import com.ixlevex.takemeapp.databinding.ActivityEditBinding;
import com.ixlevex.takemeapp.databinding.ActivityEditPersonInfoBinding;
import com.ixlevex.takemeapp.databinding.ActivityFeedBackBinding;
import com.ixlevex.takemeapp.databinding.ActivityGameBinding;
import com.ixlevex.takemeapp.databinding.ActivityGiftlistBinding;
import com.ixlevex.takemeapp.databinding.ActivityHomeBinding;
import com.ixlevex.takemeapp.databinding.ActivityLiveUserListBinding;
import com.ixlevex.takemeapp.databinding.ActivityLotteryDrawBinding;
import com.ixlevex.takemeapp.databinding.ActivityNewLandBinding;
import com.ixlevex.takemeapp.databinding.ActivityOrderCreateBinding;
import com.ixlevex.takemeapp.databinding.ActivityOrderDetailBinding;
import com.ixlevex.takemeapp.databinding.ActivityPersonHomePageBinding;
import com.ixlevex.takemeapp.databinding.ActivityPhotoBinding;
import com.ixlevex.takemeapp.databinding.ActivityPullStreamBinding;
import com.ixlevex.takemeapp.databinding.ActivityPushStreamBinding;
import com.ixlevex.takemeapp.databinding.ActivityRankBinding;
import com.ixlevex.takemeapp.databinding.ActivityRankLiveBinding;
import com.ixlevex.takemeapp.databinding.ActivityRechargeBinding;
import com.ixlevex.takemeapp.databinding.ActivityReportBinding;
import com.ixlevex.takemeapp.databinding.ActivitySearchBinding;
import com.ixlevex.takemeapp.databinding.ActivitySelectCountryBinding;
import com.ixlevex.takemeapp.databinding.ActivitySetLanguageBinding;
import com.ixlevex.takemeapp.databinding.ActivitySetUserInfoBinding;
import com.ixlevex.takemeapp.databinding.ActivitySettingBinding;
import com.ixlevex.takemeapp.databinding.ActivityStartBinding;
import com.ixlevex.takemeapp.databinding.ActivityVideoCommentBinding;
import com.ixlevex.takemeapp.databinding.ActivityVideoPlayBinding;
import com.ixlevex.takemeapp.databinding.ActivityVipPrivilegeBinding;
import com.ixlevex.takemeapp.databinding.ActivityWebBinding;
import com.ixlevex.takemeapp.databinding.BaseListActivityBinding;
import com.ixlevex.takemeapp.databinding.BaseListFragmentBinding;
import com.ixlevex.takemeapp.databinding.DialogAgeBinding;
import com.ixlevex.takemeapp.databinding.DialogBorrowCouponBinding;
import com.ixlevex.takemeapp.databinding.DialogCallBinding;
import com.ixlevex.takemeapp.databinding.DialogEditBinding;
import com.ixlevex.takemeapp.databinding.DialogGiftLayoutBinding;
import com.ixlevex.takemeapp.databinding.DialogLockStreamBinding;
import com.ixlevex.takemeapp.databinding.DialogLockStreamPriceBinding;
import com.ixlevex.takemeapp.databinding.DialogOrderCommentBinding;
import com.ixlevex.takemeapp.databinding.DialogOrderCommentCheckBinding;
import com.ixlevex.takemeapp.databinding.DialogOrderNewBinding;
import com.ixlevex.takemeapp.databinding.DialogOrderSetGiftBinding;
import com.ixlevex.takemeapp.databinding.DialogOrderUserConfirmBinding;
import com.ixlevex.takemeapp.databinding.DialogSelectBinding;
import com.ixlevex.takemeapp.databinding.DialogSexBinding;
import com.ixlevex.takemeapp.databinding.DialogTimeRechargeBinding;
import com.ixlevex.takemeapp.databinding.DialogTopupOrBorrowBinding;
import com.ixlevex.takemeapp.databinding.DialogUserInfoBinding;
import com.ixlevex.takemeapp.databinding.DialogUserOperateBinding;
import com.ixlevex.takemeapp.databinding.DialogVideoPriceBinding;
import com.ixlevex.takemeapp.databinding.DialogVideoPriceEditBinding;
import com.ixlevex.takemeapp.databinding.DialogVjCancelBinding;
import com.ixlevex.takemeapp.databinding.FragmentGameBinding;
import com.ixlevex.takemeapp.databinding.FragmentHomeHeadNewBinding;
import com.ixlevex.takemeapp.databinding.FragmentHomeItemBinding;
import com.ixlevex.takemeapp.databinding.FragmentHomeNewBinding;
import com.ixlevex.takemeapp.databinding.FragmentMessageBinding;
import com.ixlevex.takemeapp.databinding.FragmentOrderNewBinding;
import com.ixlevex.takemeapp.databinding.FragmentPersonInfoBinding;
import com.ixlevex.takemeapp.databinding.FragmentPersonItemBinding;
import com.ixlevex.takemeapp.databinding.FragmentPersonNewBinding;
import com.ixlevex.takemeapp.databinding.FragmentPersonPicAndVideoBinding;
import com.ixlevex.takemeapp.databinding.FragmentRankItemBinding;
import com.ixlevex.takemeapp.databinding.FragmentRankStyleBinding;
import com.ixlevex.takemeapp.databinding.FragmentVipItemBinding;
import com.ixlevex.takemeapp.databinding.ItemBannerBinding;
import com.ixlevex.takemeapp.databinding.LayoutConnectHeadBinding;
import com.ixlevex.takemeapp.databinding.LayoutDataEmptyBinding;
import com.ixlevex.takemeapp.databinding.LayoutFaceDialogBinding;
import com.ixlevex.takemeapp.databinding.LayoutPullStreamBinding;
import com.ixlevex.takemeapp.databinding.LayoutStreamViewBinding;
import com.ixlevex.takemeapp.databinding.LayoutTagGroupBinding;
import com.ixlevex.takemeapp.databinding.LayoutVideoOperateContainerBinding;
import com.ixlevex.takemeapp.databinding.RankHeadBinding;

/**
 * Concrete mapper for the abstract lookups of DataBinderMapper, with each answer taken from a
 * switch, a fixed array or a constant null. A layout therefore has to appear both as a case in
 * getDataBinder and as a tag case in getLayoutId. If only one side lists it, the two lookups
 * disagree: one returns 0 or null while the other succeeds.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Takes no arguments and sets nothing, so any number of instances behave identically and none
   * needs setup before its lookups are used.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Picks the binding class by layoutId, then validates the root view's tag before building
   * anything. Two failures are reported differently: a view with no tag at all gets a
   * RuntimeException, and a view whose tag is any other value gets an IllegalArgumentException
   * that quotes it. A layoutId matching no case leaves the switch and yields null, so null here
   * means the id is not one this mapper binds, not that validation failed.
   */
  @SuppressWarnings("unchecked")
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An int switch needs each R.layout value to be a compile-time constant, and two equal case
    // constants would stop the class from compiling, so each layout id reaches at most one case
    // and the order of the cases has no effect.
    switch(layoutId) {
      // Example: layoutId R.layout.activity_about with a root view tagged
      // "layout/activity_about_0" passes both checks and returns a new ActivityAboutBinding. The
      // same id with the tag "layout/activity_web_0" throws IllegalArgumentException, even though
      // that tag is valid elsewhere, because each case compares only against its own string.
      case  R.layout.activity_about: {
        // View.getTag() returns the single untyped tag of the root view, not a keyed tag, and only
        // the root is inspected here; tags on child views play no part in choosing or validating
        // the binding.
        final Object tag = view.getTag();
        // Checked before the equals call so a missing tag gets its own message. Without this
        // check, equals would return false for null and the caller would get the
        // IllegalArgumentException reading "Received: null" instead.
        if(tag == null) {
          // A plain RuntimeException, not an IllegalArgumentException, so a caller that catches
          // only IllegalArgumentException around getDataBinder will not catch the missing-tag
          // case.
          throw new RuntimeException("view must have a tag");
        }
        // The literal is the receiver so no cast is needed on the Object tag. String.equals only
        // matches another String, so a non-String tag whose toString prints the same text is still
        // rejected. Matching is exact and case-sensitive: "layout/activity_about_0 " with a
        // trailing space fails.
        if(!"layout/activity_about_0".equals(tag)) {
          // The received tag is concatenated into the message through its toString text; a null
          // tag cannot reach this line because of the check above.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        // The component and view are handed to the binding constructor unchanged; this method does
        // no further work on the view once the tag has matched.
        return  new ActivityAboutBinding(component, view);
      }
      // Same three steps as the case above: tag present, tag equal to this layout's own string,
      // then construct. activity_anchor_agreement, activity_anchor_center and
      // activity_anchor_material share a prefix, and only the full tag string tells them apart, so
      // a view tagged for one of them is rejected by the other two cases.
      case  R.layout.activity_anchor_agreement: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_anchor_agreement_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_anchor_agreement is invalid. Received: " + tag);
        }
        return  new ActivityAnchorAgreementBinding(component, view);
      }
      case  R.layout.activity_anchor_center: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_anchor_center_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_anchor_center is invalid. Received: " + tag);
        }
        return  new ActivityAnchorCenterBinding(component, view);
      }
      case  R.layout.activity_anchor_material: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_anchor_material_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_anchor_material is invalid. Received: " + tag);
        }
        return  new ActivityAnchorMaterialBinding(component, view);
      }
      case  R.layout.activity_attestation_photo: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_attestation_photo_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_attestation_photo is invalid. Received: " + tag);
        }
        return  new ActivityAttestationPhotoBinding(component, view);
      }
      // Example: R.layout.activity_auth with the tag "layout/activity_auth_0" returns an
      // ActivityAuthBinding. A tag of "activity_auth", without the "layout/" prefix and "_0"
      // suffix, throws IllegalArgumentException, because no partial or normalised comparison is
      // made.
      case  R.layout.activity_auth: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_auth_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
        }
        return  new ActivityAuthBinding(component, view);
      }
      // The tag is formed from the whole layout name, so "layout/activity_base_0" here and
      // "layout/base_list_activity_0" further down are unrelated keys; reordering the words of a
      // layout name yields a different key in both switches.
      case  R.layout.activity_base: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_base_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        return  new ActivityBaseBinding(component, view);
      }
      case  R.layout.activity_call_video: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_call_video_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_call_video is invalid. Received: " + tag);
        }
        return  new ActivityCallVideoBinding(component, view);
      }
      case  R.layout.activity_come_in: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_come_in_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_come_in is invalid. Received: " + tag);
        }
        return  new ActivityComeInBinding(component, view);
      }
      case  R.layout.activity_conversation: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_conversation_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_conversation is invalid. Received: " + tag);
        }
        return  new ActivityConversationBinding(component, view);
      }
      // activity_edit and activity_edit_person_info have separate ids and separate tags. Because
      // the check is equals, not startsWith, a view tagged "layout/activity_edit_person_info_0"
      // passed with R.layout.activity_edit throws instead of being bound as the shorter name.
      case  R.layout.activity_edit: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_edit_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_edit is invalid. Received: " + tag);
        }
        return  new ActivityEditBinding(component, view);
      }
      case  R.layout.activity_edit_person_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_edit_person_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_edit_person_info is invalid. Received: " + tag);
        }
        return  new ActivityEditPersonInfoBinding(component, view);
      }
      case  R.layout.activity_feed_back: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_feed_back_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
        }
        return  new ActivityFeedBackBinding(component, view);
      }
      case  R.layout.activity_game: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_game_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_game is invalid. Received: " + tag);
        }
        return  new ActivityGameBinding(component, view);
      }
      // In each case of this switch the binding class name follows the layout name, with
      // underscores dropped and each part capitalised, so giftlist, a single part, becomes
      // ActivityGiftlistBinding rather than a split name.
      case  R.layout.activity_giftlist: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_giftlist_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_giftlist is invalid. Received: " + tag);
        }
        return  new ActivityGiftlistBinding(component, view);
      }
      case  R.layout.activity_home: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_home_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        return  new ActivityHomeBinding(component, view);
      }
      case  R.layout.activity_live_user_list: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_live_user_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_live_user_list is invalid. Received: " + tag);
        }
        return  new ActivityLiveUserListBinding(component, view);
      }
      // A mismatch exception quotes the received tag but not the expected one. For example,
      // passing a view tagged "layout/activity_lottery_draw_1" gives the message "The tag for
      // activity_lottery_draw is invalid. Received: layout/activity_lottery_draw_1", and the
      // expected "_0" form must be read from this case.
      case  R.layout.activity_lottery_draw: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_lottery_draw_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_lottery_draw is invalid. Received: " + tag);
        }
        return  new ActivityLotteryDrawBinding(component, view);
      }
      case  R.layout.activity_new_land: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_new_land_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_new_land is invalid. Received: " + tag);
        }
        return  new ActivityNewLandBinding(component, view);
      }
      case  R.layout.activity_order_create: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_order_create_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_order_create is invalid. Received: " + tag);
        }
        return  new ActivityOrderCreateBinding(component, view);
      }
      // activity_order_create and activity_order_detail are separate cases with separate binding
      // classes; each accepts only its own tag, so an order screen's view cannot be bound with the
      // other order layout's id.
      case  R.layout.activity_order_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_order_detail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
        }
        return  new ActivityOrderDetailBinding(component, view);
      }
      case  R.layout.activity_person_home_page: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_person_home_page_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_person_home_page is invalid. Received: " + tag);
        }
        return  new ActivityPersonHomePageBinding(component, view);
      }
      case  R.layout.activity_photo: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_photo_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_photo is invalid. Received: " + tag);
        }
        return  new ActivityPhotoBinding(component, view);
      }
      // activity_pull_stream and layout_pull_stream are separate layouts with separate bindings
      // further apart in this switch; their tags differ in the leading word, so neither tag is
      // accepted by the other's case.
      case  R.layout.activity_pull_stream: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_pull_stream_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_pull_stream is invalid. Received: " + tag);
        }
        return  new ActivityPullStreamBinding(component, view);
      }
      case  R.layout.activity_push_stream: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_push_stream_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_push_stream is invalid. Received: " + tag);
        }
        return  new ActivityPushStreamBinding(component, view);
      }
      // activity_rank and activity_rank_live share a prefix; as with the other such pairs, only
      // the full equals match decides which binding is built.
      case  R.layout.activity_rank: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_rank_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_rank is invalid. Received: " + tag);
        }
        return  new ActivityRankBinding(component, view);
      }
      case  R.layout.activity_rank_live: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_rank_live_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_rank_live is invalid. Received: " + tag);
        }
        return  new ActivityRankLiveBinding(component, view);
      }
      case  R.layout.activity_recharge: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_recharge_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
        }
        return  new ActivityRechargeBinding(component, view);
      }
      case  R.layout.activity_report: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_report_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_report is invalid. Received: " + tag);
        }
        return  new ActivityReportBinding(component, view);
      }
      case  R.layout.activity_search: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_search_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        return  new ActivitySearchBinding(component, view);
      }
      // Example: R.layout.activity_select_country with a view whose tag is the Integer 0 gets
      // IllegalArgumentException with "Received: 0", not the missing-tag RuntimeException, since
      // only a null tag counts as missing.
      case  R.layout.activity_select_country: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_select_country_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_select_country is invalid. Received: " + tag);
        }
        return  new ActivitySelectCountryBinding(component, view);
      }
      case  R.layout.activity_set_language: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_set_language_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_set_language is invalid. Received: " + tag);
        }
        return  new ActivitySetLanguageBinding(component, view);
      }
      case  R.layout.activity_set_user_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_set_user_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_set_user_info is invalid. Received: " + tag);
        }
        return  new ActivitySetUserInfoBinding(component, view);
      }
      case  R.layout.activity_setting: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        return  new ActivitySettingBinding(component, view);
      }
      // Each case returns or throws on every path, so no case can fall through into the next one
      // despite having no break statements.
      case  R.layout.activity_start: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_start_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
        }
        return  new ActivityStartBinding(component, view);
      }
      case  R.layout.activity_video_comment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_video_comment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_video_comment is invalid. Received: " + tag);
        }
        return  new ActivityVideoCommentBinding(component, view);
      }
      case  R.layout.activity_video_play: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_video_play_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_video_play is invalid. Received: " + tag);
        }
        return  new ActivityVideoPlayBinding(component, view);
      }
      case  R.layout.activity_vip_privilege: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_vip_privilege_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_vip_privilege is invalid. Received: " + tag);
        }
        return  new ActivityVipPrivilegeBinding(component, view);
      }
      case  R.layout.activity_web: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/activity_web_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        return  new ActivityWebBinding(component, view);
      }
      // base_list_activity and base_list_fragment follow the same tag rule as the layouts named
      // with an activity_ or dialog_ prefix; the prefix of the name plays no part in how a case
      // validates.
      case  R.layout.base_list_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/base_list_activity_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for base_list_activity is invalid. Received: " + tag);
        }
        return  new BaseListActivityBinding(component, view);
      }
      case  R.layout.base_list_fragment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/base_list_fragment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for base_list_fragment is invalid. Received: " + tag);
        }
        return  new BaseListFragmentBinding(component, view);
      }
      // Dialog layouts are validated exactly like activity layouts; nothing in this method depends
      // on how the view will be shown, only on the layout id and the root tag.
      case  R.layout.dialog_age: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_age_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_age is invalid. Received: " + tag);
        }
        return  new DialogAgeBinding(component, view);
      }
      case  R.layout.dialog_borrow_coupon: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_borrow_coupon_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_borrow_coupon is invalid. Received: " + tag);
        }
        return  new DialogBorrowCouponBinding(component, view);
      }
      case  R.layout.dialog_call: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_call_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_call is invalid. Received: " + tag);
        }
        return  new DialogCallBinding(component, view);
      }
      case  R.layout.dialog_gift_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_gift_layout_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_gift_layout is invalid. Received: " + tag);
        }
        return  new DialogGiftLayoutBinding(component, view);
      }
      case  R.layout.dialog_lock_stream: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_lock_stream_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_lock_stream is invalid. Received: " + tag);
        }
        return  new DialogLockStreamBinding(component, view);
      }
      // dialog_lock_stream and dialog_lock_stream_price differ only by the trailing word, and the
      // exact tag match keeps a price view from being bound with the plain lock-stream id or the
      // reverse.
      case  R.layout.dialog_lock_stream_price: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_lock_stream_price_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_lock_stream_price is invalid. Received: " + tag);
        }
        return  new DialogLockStreamPriceBinding(component, view);
      }
      // dialog_order_comment and dialog_order_comment_check are distinguished only by the full tag
      // string, like the other prefix-sharing pairs.
      case  R.layout.dialog_order_comment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_order_comment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_order_comment is invalid. Received: " + tag);
        }
        return  new DialogOrderCommentBinding(component, view);
      }
      case  R.layout.dialog_order_comment_check: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_order_comment_check_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_order_comment_check is invalid. Received: " + tag);
        }
        return  new DialogOrderCommentCheckBinding(component, view);
      }
      case  R.layout.dialog_order_new: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_order_new_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_order_new is invalid. Received: " + tag);
        }
        return  new DialogOrderNewBinding(component, view);
      }
      case  R.layout.dialog_order_set_gift: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_order_set_gift_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_order_set_gift is invalid. Received: " + tag);
        }
        return  new DialogOrderSetGiftBinding(component, view);
      }
      case  R.layout.dialog_order_user_confirm: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_order_user_confirm_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_order_user_confirm is invalid. Received: " + tag);
        }
        return  new DialogOrderUserConfirmBinding(component, view);
      }
      case  R.layout.dialog_select: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_select_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_select is invalid. Received: " + tag);
        }
        return  new DialogSelectBinding(component, view);
      }
      case  R.layout.dialog_sex: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_sex_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_sex is invalid. Received: " + tag);
        }
        return  new DialogSexBinding(component, view);
      }
      case  R.layout.dialog_time_recharge: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_time_recharge_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_time_recharge is invalid. Received: " + tag);
        }
        return  new DialogTimeRechargeBinding(component, view);
      }
      // Example: R.layout.dialog_topup_or_borrow with the tag "layout/dialog_topup_or_borrow_0"
      // returns a DialogTopupOrBorrowBinding; getLayoutId maps that same string back to
      // R.layout.dialog_topup_or_borrow, so the pair round-trips.
      case  R.layout.dialog_topup_or_borrow: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_topup_or_borrow_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_topup_or_borrow is invalid. Received: " + tag);
        }
        return  new DialogTopupOrBorrowBinding(component, view);
      }
      case  R.layout.dialog_user_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_user_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_user_info is invalid. Received: " + tag);
        }
        return  new DialogUserInfoBinding(component, view);
      }
      case  R.layout.dialog_user_operate: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_user_operate_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_user_operate is invalid. Received: " + tag);
        }
        return  new DialogUserOperateBinding(component, view);
      }
      case  R.layout.dialog_video_price: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_video_price_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_video_price is invalid. Received: " + tag);
        }
        return  new DialogVideoPriceBinding(component, view);
      }
      // dialog_video_price and dialog_video_price_edit are separate entries; adding another
      // variant of this dialog means adding a case here and a string case in getLayoutId, or the
      // two lookups will disagree about it.
      case  R.layout.dialog_video_price_edit: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_video_price_edit_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_video_price_edit is invalid. Received: " + tag);
        }
        return  new DialogVideoPriceEditBinding(component, view);
      }
      case  R.layout.dialog_vj_cancel: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_vj_cancel_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_vj_cancel is invalid. Received: " + tag);
        }
        return  new DialogVjCancelBinding(component, view);
      }
      case  R.layout.fragment_game: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_game_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_game is invalid. Received: " + tag);
        }
        return  new FragmentGameBinding(component, view);
      }
      // fragment_home_head_new, fragment_home_item and fragment_home_new are three independent
      // cases; none shares validation or construction code with another, so changing one does not
      // affect the others.
      case  R.layout.fragment_home_head_new: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_home_head_new_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_home_head_new is invalid. Received: " + tag);
        }
        return  new FragmentHomeHeadNewBinding(component, view);
      }
      case  R.layout.fragment_home_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_home_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_home_item is invalid. Received: " + tag);
        }
        return  new FragmentHomeItemBinding(component, view);
      }
      case  R.layout.fragment_home_new: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_home_new_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_home_new is invalid. Received: " + tag);
        }
        return  new FragmentHomeNewBinding(component, view);
      }
      case  R.layout.fragment_order_new: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_order_new_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_order_new is invalid. Received: " + tag);
        }
        return  new FragmentOrderNewBinding(component, view);
      }
      case  R.layout.fragment_person_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_person_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_person_info is invalid. Received: " + tag);
        }
        return  new FragmentPersonInfoBinding(component, view);
      }
      case  R.layout.fragment_person_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_person_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_person_item is invalid. Received: " + tag);
        }
        return  new FragmentPersonItemBinding(component, view);
      }
      case  R.layout.fragment_person_new: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_person_new_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_person_new is invalid. Received: " + tag);
        }
        return  new FragmentPersonNewBinding(component, view);
      }
      // Example: R.layout.fragment_person_pic_and_video with no tag on the root view throws
      // RuntimeException("view must have a tag") before any binding class is touched.
      case  R.layout.fragment_person_pic_and_video: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_person_pic_and_video_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_person_pic_and_video is invalid. Received: " + tag);
        }
        return  new FragmentPersonPicAndVideoBinding(component, view);
      }
      case  R.layout.fragment_rank_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_rank_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_rank_item is invalid. Received: " + tag);
        }
        return  new FragmentRankItemBinding(component, view);
      }
      case  R.layout.fragment_rank_style: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_rank_style_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_rank_style is invalid. Received: " + tag);
        }
        return  new FragmentRankStyleBinding(component, view);
      }
      case  R.layout.fragment_vip_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_vip_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_vip_item is invalid. Received: " + tag);
        }
        return  new FragmentVipItemBinding(component, view);
      }
      // The layout_ group of cases, like layout_connect_head here, is checked the same way; their
      // root views must carry the tag just as activity roots do, or binding fails with one of the
      // two exceptions above.
      case  R.layout.layout_connect_head: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/layout_connect_head_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_connect_head is invalid. Received: " + tag);
        }
        return  new LayoutConnectHeadBinding(component, view);
      }
      case  R.layout.layout_data_empty: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/layout_data_empty_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_data_empty is invalid. Received: " + tag);
        }
        return  new LayoutDataEmptyBinding(component, view);
      }
      case  R.layout.layout_face_dialog: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/layout_face_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_face_dialog is invalid. Received: " + tag);
        }
        return  new LayoutFaceDialogBinding(component, view);
      }
      // Placed after layout_face_dialog rather than among the other dialog_ cases; that has no
      // effect, because an int switch selects only by value.
      case  R.layout.dialog_edit: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/dialog_edit_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_edit is invalid. Received: " + tag);
        }
        return  new DialogEditBinding(component, view);
      }
      // getLayoutId lists "layout/fragment_message_0" as well, so this layout can be found from
      // its tag as well as bound from its id.
      case  R.layout.fragment_message: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/fragment_message_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        return  new FragmentMessageBinding(component, view);
      }
      // item_banner is bound through the same path as screen layouts; the mapper applies no extra
      // rule for item layouts.
      case  R.layout.item_banner: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/item_banner_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_banner is invalid. Received: " + tag);
        }
        return  new ItemBannerBinding(component, view);
      }
      case  R.layout.layout_pull_stream: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/layout_pull_stream_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_pull_stream is invalid. Received: " + tag);
        }
        return  new LayoutPullStreamBinding(component, view);
      }
      case  R.layout.layout_stream_view: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/layout_stream_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_stream_view is invalid. Received: " + tag);
        }
        return  new LayoutStreamViewBinding(component, view);
      }
      case  R.layout.layout_tag_group: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/layout_tag_group_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_tag_group is invalid. Received: " + tag);
        }
        return  new LayoutTagGroupBinding(component, view);
      }
      case  R.layout.layout_video_operate_container: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/layout_video_operate_container_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_video_operate_container is invalid. Received: " + tag);
        }
        return  new LayoutVideoOperateContainerBinding(component, view);
      }
      // Last case in the switch; a layout added after it needs the same tag check and its own
      // return, or its id will drop through to the null return below.
      case  R.layout.rank_head: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/rank_head_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for rank_head is invalid. Received: " + tag);
        }
        return  new RankHeadBinding(component, view);
      }
    }
    // Reached only when no case matched, because every case returns or throws; an unknown layoutId
    // therefore gives null, not an exception.
    return null;
  }

  /**
   * Reverse of getDataBinder: maps a tag string to its R.layout id. 0 stands for unknown, which
   * works because 0 is not a valid Android resource id, so callers can test the result against 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null is handled first and given
    // the same 0 result as an unrecognised tag.
    if (tag == null) {
      return 0;
    }
    // A String switch matches by hashCode and then equals, so case order is irrelevant and
    // matching is exact and case-sensitive. Duplicate labels would not compile, so each tag maps
    // to one id. Example: "layout/dialog_sex_0" returns R.layout.dialog_sex, while
    // "layout/dialog_sex_1", "dialog_sex" or "Layout/dialog_sex_0" reach default and end with 0.
    switch(tag) {
      // Example round trip: getLayoutId("layout/activity_recharge_0") gives
      // R.layout.activity_recharge, and getDataBinder with that id and a view tagged with the same
      // string returns an ActivityRechargeBinding.
      case "layout/activity_recharge_0":
        return  R.layout.activity_recharge;
      case "layout/activity_order_create_0":
        return  R.layout.activity_order_create;
      case "layout/activity_edit_person_info_0":
        return  R.layout.activity_edit_person_info;
      case "layout/dialog_age_0":
        return  R.layout.dialog_age;
      case "layout/fragment_home_new_0":
        return  R.layout.fragment_home_new;
      case "layout/dialog_sex_0":
        return  R.layout.dialog_sex;
      case "layout/fragment_order_new_0":
        return  R.layout.fragment_order_new;
      case "layout/activity_person_home_page_0":
        return  R.layout.activity_person_home_page;
      case "layout/dialog_topup_or_borrow_0":
        return  R.layout.dialog_topup_or_borrow;
      case "layout/activity_push_stream_0":
        return  R.layout.activity_push_stream;
      case "layout/dialog_order_new_0":
        return  R.layout.dialog_order_new;
      case "layout/activity_about_0":
        return  R.layout.activity_about;
      case "layout/dialog_user_operate_0":
        return  R.layout.dialog_user_operate;
      case "layout/activity_web_0":
        return  R.layout.activity_web;
      case "layout/layout_tag_group_0":
        return  R.layout.layout_tag_group;
      case "layout/activity_set_language_0":
        return  R.layout.activity_set_language;
      case "layout/activity_setting_0":
        return  R.layout.activity_setting;
      case "layout/activity_attestation_photo_0":
        return  R.layout.activity_attestation_photo;
      case "layout/activity_report_0":
        return  R.layout.activity_report;
      case "layout/activity_photo_0":
        return  R.layout.activity_photo;
      case "layout/fragment_game_0":
        return  R.layout.fragment_game;
      case "layout/activity_select_country_0":
        return  R.layout.activity_select_country;
      case "layout/activity_video_comment_0":
        return  R.layout.activity_video_comment;
      case "layout/dialog_gift_layout_0":
        return  R.layout.dialog_gift_layout;
      case "layout/dialog_order_comment_0":
        return  R.layout.dialog_order_comment;
      case "layout/fragment_person_pic_and_video_0":
        return  R.layout.fragment_person_pic_and_video;
      case "layout/activity_video_play_0":
        return  R.layout.activity_video_play;
      case "layout/layout_face_dialog_0":
        return  R.layout.layout_face_dialog;
      case "layout/dialog_order_comment_check_0":
        return  R.layout.dialog_order_comment_check;
      case "layout/fragment_rank_style_0":
        return  R.layout.fragment_rank_style;
      case "layout/activity_lottery_draw_0":
        return  R.layout.activity_lottery_draw;
      case "layout/dialog_vj_cancel_0":
        return  R.layout.dialog_vj_cancel;
      case "layout/fragment_person_new_0":
        return  R.layout.fragment_person_new;
      case "layout/activity_come_in_0":
        return  R.layout.activity_come_in;
      case "layout/activity_anchor_agreement_0":
        return  R.layout.activity_anchor_agreement;
      case "layout/dialog_order_set_gift_0":
        return  R.layout.dialog_order_set_gift;
      case "layout/activity_set_user_info_0":
        return  R.layout.activity_set_user_info;
      case "layout/activity_vip_privilege_0":
        return  R.layout.activity_vip_privilege;
      case "layout/fragment_home_item_0":
        return  R.layout.fragment_home_item;
      case "layout/fragment_home_head_new_0":
        return  R.layout.fragment_home_head_new;
      case "layout/dialog_call_0":
        return  R.layout.dialog_call;
      case "layout/dialog_lock_stream_0":
        return  R.layout.dialog_lock_stream;
      case "layout/activity_conversation_0":
        return  R.layout.activity_conversation;
      // dialog_edit appears here among unrelated tags, just as it sits out of order in
      // getDataBinder; placement has no effect in either switch.
      case "layout/dialog_edit_0":
        return  R.layout.dialog_edit;
      case "layout/dialog_user_info_0":
        return  R.layout.dialog_user_info;
      case "layout/activity_auth_0":
        return  R.layout.activity_auth;
      case "layout/activity_search_0":
        return  R.layout.activity_search;
      case "layout/activity_base_0":
        return  R.layout.activity_base;
      case "layout/activity_new_land_0":
        return  R.layout.activity_new_land;
      case "layout/dialog_video_price_edit_0":
        return  R.layout.dialog_video_price_edit;
      case "layout/activity_edit_0":
        return  R.layout.activity_edit;
      case "layout/activity_game_0":
        return  R.layout.activity_game;
      case "layout/activity_home_0":
        return  R.layout.activity_home;
      case "layout/activity_giftlist_0":
        return  R.layout.activity_giftlist;
      case "layout/activity_feed_back_0":
        return  R.layout.activity_feed_back;
      case "layout/layout_video_operate_container_0":
        return  R.layout.layout_video_operate_container;
      case "layout/layout_connect_head_0":
        return  R.layout.layout_connect_head;
      case "layout/rank_head_0":
        return  R.layout.rank_head;
      case "layout/layout_stream_view_0":
        return  R.layout.layout_stream_view;
      case "layout/activity_anchor_material_0":
        return  R.layout.activity_anchor_material;
      case "layout/activity_rank_0":
        return  R.layout.activity_rank;
      case "layout/layout_pull_stream_0":
        return  R.layout.layout_pull_stream;
      case "layout/base_list_activity_0":
        return  R.layout.base_list_activity;
      case "layout/activity_live_user_list_0":
        return  R.layout.activity_live_user_list;
      case "layout/dialog_lock_stream_price_0":
        return  R.layout.dialog_lock_stream_price;
      case "layout/fragment_person_info_0":
        return  R.layout.fragment_person_info;
      case "layout/fragment_person_item_0":
        return  R.layout.fragment_person_item;
      case "layout/dialog_time_recharge_0":
        return  R.layout.dialog_time_recharge;
      case "layout/dialog_order_user_confirm_0":
        return  R.layout.dialog_order_user_confirm;
      case "layout/activity_anchor_center_0":
        return  R.layout.activity_anchor_center;
      case "layout/activity_pull_stream_0":
        return  R.layout.activity_pull_stream;
      case "layout/dialog_video_price_0":
        return  R.layout.dialog_video_price;
      case "layout/fragment_message_0":
        return  R.layout.fragment_message;
      case "layout/activity_order_detail_0":
        return  R.layout.activity_order_detail;
      case "layout/activity_rank_live_0":
        return  R.layout.activity_rank_live;
      case "layout/activity_start_0":
        return  R.layout.activity_start;
      case "layout/base_list_fragment_0":
        return  R.layout.base_list_fragment;
      case "layout/layout_data_empty_0":
        return  R.layout.layout_data_empty;
      case "layout/fragment_rank_item_0":
        return  R.layout.fragment_rank_item;
      case "layout/dialog_borrow_coupon_0":
        return  R.layout.dialog_borrow_coupon;
      case "layout/item_banner_0":
        return  R.layout.item_banner;
      case "layout/fragment_vip_item_0":
        return  R.layout.fragment_vip_item;
      case "layout/dialog_select_0":
        return  R.layout.dialog_select;
      case "layout/activity_call_video_0":
        return  R.layout.activity_call_video;
      // break instead of return, so unknown tags share the single 0 result after the switch with
      // the null case above.
      default:
        break;
    }
    // Same 0 as for a null tag, so a caller cannot tell an absent tag from an unknown one from
    // this result alone.
    return 0;
  }

  /**
   * Bounds-checked array lookup: an id from 0 to sKeys.length - 1 is used as an index, and
   * anything else gives null instead of an ArrayIndexOutOfBoundsException. With one entry in
   * sKeys, 0 gives "_all" and any other value, such as -1 or 1, gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The negative test comes first so -1 is rejected before indexing. The upper bound reads the
    // array's current length, so a longer sKeys widens the accepted range with no change to this
    // method.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    // null, not an empty string, marks an id with no name, so callers need a null check on the
    // result.
    return null;
  }

  /**
   * Overload for a binding spread over several root views; it returns null for every layoutId and
   * every views array, including non-empty ones, so no multi-root binding can be obtained from
   * this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Holder for the id-to-name table. The JVM initialises a nested class on its first active use,
   * so sKeys is built when convertBrIdToString first reads it, not when DataBinderMapperImpl
   * loads.
   */
  private static class InnerBrLookup {
    /**
     * The array index is the integer id, so order matters: putting a name before "_all" would move
     * "_all" to id 1 and change what convertBrIdToString(0) returns.
     */
    static String[] sKeys = new String[] {
      "_all"};
  }
}
