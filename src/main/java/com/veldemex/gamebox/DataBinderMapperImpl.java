/*
 * Maps Android layout resource ids and root-view tags to the binding classes for nine layouts, and
 * maps bindable property ids to names. getDataBinder first turns the R.layout id into a small
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then picks the concrete binding by the root
 * view's tag, which is what separates the default and landscape variants of three layouts.
 * getLayoutId works in the reverse direction, from a tag string to an R.layout id through
 * InnerLayoutIdLookup, and convertBrIdToString names property ids through InnerBrLookup.
 * collectDependencies registers the data binding library's base-adapters mapper next to this one.
 */
package com.veldemex.gamebox;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veldemex.gamebox.databinding.AbcMgbActivityBillingBindingImpl;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameDetailBindingImpl;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameDetailBindingLandImpl;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameDownloadingListBindingImpl;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameFavoriteBindingImpl;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameListBindingImpl;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameSearchBindingImpl;
import com.veldemex.gamebox.databinding.AbcMgbFragmentGameInitializedBindingImpl;
import com.veldemex.gamebox.databinding.AbcMgbGameDownloadListItemBindingImpl;
import com.veldemex.gamebox.databinding.AbcMgbGameDownloadListItemBindingLandImpl;
import com.veldemex.gamebox.databinding.AbcMgbGameNormalListItemBindingImpl;
import com.veldemex.gamebox.databinding.AbcMgbGameNormalListItemBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * "not handled here". Each value must stay unique and must match one case in getDataBinder.
   */
  private static final int LAYOUT_ABCMGBACTIVITYBILLING = 1;

  private static final int LAYOUT_ABCMGBACTIVITYGAMEDETAIL = 2;

  private static final int LAYOUT_ABCMGBACTIVITYGAMEDOWNLOADINGLIST = 3;

  private static final int LAYOUT_ABCMGBACTIVITYGAMEFAVORITE = 4;

  private static final int LAYOUT_ABCMGBACTIVITYGAMELIST = 5;

  private static final int LAYOUT_ABCMGBACTIVITYGAMESEARCH = 6;

  private static final int LAYOUT_ABCMGBFRAGMENTGAMEINITIALIZED = 7;

  private static final int LAYOUT_ABCMGBGAMEDOWNLOADLISTITEM = 8;

  private static final int LAYOUT_ABCMGBGAMENORMALLISTITEM = 9;

  /**
   * Keyed by R.layout id, with the local constants above as values. The capacity of 9 matches the
   * nine entries, and a layout left out of this table makes getDataBinder return null for it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    // Filled once at class load. Each layout appears once even when it has a landscape variant,
    // because both variants share one resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abc_mgb_activity_billing, LAYOUT_ABCMGBACTIVITYBILLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abc_mgb_activity_game_detail, LAYOUT_ABCMGBACTIVITYGAMEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abc_mgb_activity_game_downloading_list, LAYOUT_ABCMGBACTIVITYGAMEDOWNLOADINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abc_mgb_activity_game_favorite, LAYOUT_ABCMGBACTIVITYGAMEFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abc_mgb_activity_game_list, LAYOUT_ABCMGBACTIVITYGAMELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abc_mgb_activity_game_search, LAYOUT_ABCMGBACTIVITYGAMESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abc_mgb_fragment_game_initialized, LAYOUT_ABCMGBFRAGMENTGAMEINITIALIZED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abc_mgb_game_download_list_item, LAYOUT_ABCMGBGAMEDOWNLOADLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abc_mgb_game_normal_list_item, LAYOUT_ABCMGBGAMENORMALLISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields the default 0, skips the switch and falls through to return null.
    // Any id outside these nine layouts takes that path.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a missing tag is an error and throws a RuntimeException instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag strings. Any other tag throws an
      // IllegalArgumentException that includes the tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_ABCMGBACTIVITYBILLING: {
          if ("layout/abc_mgb_activity_billing_0".equals(tag)) {
            return new AbcMgbActivityBillingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abc_mgb_activity_billing is invalid. Received: " + tag);
        }
        // The detail layout has two variants that share one resource id. The "layout/" tag builds
        // the default binding and the "layout-land/" tag builds the landscape binding, so the tag
        // is the only thing that tells them apart.
        case  LAYOUT_ABCMGBACTIVITYGAMEDETAIL: {
          if ("layout/abc_mgb_activity_game_detail_0".equals(tag)) {
            return new AbcMgbActivityGameDetailBindingImpl(component, view);
          }
          if ("layout-land/abc_mgb_activity_game_detail_0".equals(tag)) {
            return new AbcMgbActivityGameDetailBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abc_mgb_activity_game_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ABCMGBACTIVITYGAMEDOWNLOADINGLIST: {
          if ("layout/abc_mgb_activity_game_downloading_list_0".equals(tag)) {
            return new AbcMgbActivityGameDownloadingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abc_mgb_activity_game_downloading_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ABCMGBACTIVITYGAMEFAVORITE: {
          if ("layout/abc_mgb_activity_game_favorite_0".equals(tag)) {
            return new AbcMgbActivityGameFavoriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abc_mgb_activity_game_favorite is invalid. Received: " + tag);
        }
        case  LAYOUT_ABCMGBACTIVITYGAMELIST: {
          if ("layout/abc_mgb_activity_game_list_0".equals(tag)) {
            return new AbcMgbActivityGameListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abc_mgb_activity_game_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ABCMGBACTIVITYGAMESEARCH: {
          if ("layout/abc_mgb_activity_game_search_0".equals(tag)) {
            return new AbcMgbActivityGameSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abc_mgb_activity_game_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ABCMGBFRAGMENTGAMEINITIALIZED: {
          if ("layout/abc_mgb_fragment_game_initialized_0".equals(tag)) {
            return new AbcMgbFragmentGameInitializedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abc_mgb_fragment_game_initialized is invalid. Received: " + tag);
        }
        // Uses the same default-or-landscape choice by tag as the detail layout.
        case  LAYOUT_ABCMGBGAMEDOWNLOADLISTITEM: {
          if ("layout/abc_mgb_game_download_list_item_0".equals(tag)) {
            return new AbcMgbGameDownloadListItemBindingImpl(component, view);
          }
          if ("layout-land/abc_mgb_game_download_list_item_0".equals(tag)) {
            return new AbcMgbGameDownloadListItemBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abc_mgb_game_download_list_item is invalid. Received: " + tag);
        }
        // Uses the same default-or-landscape choice by tag as the detail layout.
        case  LAYOUT_ABCMGBGAMENORMALLISTITEM: {
          if ("layout/abc_mgb_game_normal_list_item_0".equals(tag)) {
            return new AbcMgbGameNormalListItemBindingImpl(component, view);
          }
          if ("layout-land/abc_mgb_game_normal_list_item_0".equals(tag)) {
            return new AbcMgbGameNormalListItemBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abc_mgb_game_normal_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every matched
    // case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this overload only checks that the first view carries a tag. It returns
    // null in every case and throws only when that tag is missing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/abc_mgb_game_normal_list_item_0" and
    // "layout-land/abc_mgb_game_normal_list_item_0" both return
    // R.layout.abc_mgb_game_normal_list_item.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the data binding library's base-adapters mapper, so its bindings are found alongside
    // this app's bindings.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Maps bindable property ids to names: 0 is "_all" and 1 is "game". The capacity of 2 matches
     * the two entries.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "game");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Holds twelve tags, made of nine default-layout tags plus three landscape tags, each mapped
     * to its layout's resource id. These keys must stay in step with the tag strings checked in
     * getDataBinder.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/abc_mgb_activity_billing_0", R.layout.abc_mgb_activity_billing);
      sKeys.put("layout/abc_mgb_activity_game_detail_0", R.layout.abc_mgb_activity_game_detail);
      sKeys.put("layout-land/abc_mgb_activity_game_detail_0", R.layout.abc_mgb_activity_game_detail);
      sKeys.put("layout/abc_mgb_activity_game_downloading_list_0", R.layout.abc_mgb_activity_game_downloading_list);
      sKeys.put("layout/abc_mgb_activity_game_favorite_0", R.layout.abc_mgb_activity_game_favorite);
      sKeys.put("layout/abc_mgb_activity_game_list_0", R.layout.abc_mgb_activity_game_list);
      sKeys.put("layout/abc_mgb_activity_game_search_0", R.layout.abc_mgb_activity_game_search);
      sKeys.put("layout/abc_mgb_fragment_game_initialized_0", R.layout.abc_mgb_fragment_game_initialized);
      sKeys.put("layout/abc_mgb_game_download_list_item_0", R.layout.abc_mgb_game_download_list_item);
      sKeys.put("layout-land/abc_mgb_game_download_list_item_0", R.layout.abc_mgb_game_download_list_item);
      sKeys.put("layout/abc_mgb_game_normal_list_item_0", R.layout.abc_mgb_game_normal_list_item);
      sKeys.put("layout-land/abc_mgb_game_normal_list_item_0", R.layout.abc_mgb_game_normal_list_item);
    }
  }
}
