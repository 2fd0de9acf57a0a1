/*
 * Models the entries of a page as items that each carry a fixed type number and report through
 * hasContent whether they have anything to show, and isVisible simply follows that answer. Each
 * subclass picks its type in its constructor: 0 for a React Native item, 3 for a button, 4 for
 * terms and 5 for a reward list. A section takes the number it is given unless a flag forces 1.
 */
package com.dalveren.app.cws.model;

import android.view.View;

import com.dalveren.app.cws.net.CampaignRewardInfoItem;
import com.dalveren.app.cws.rn.ReactNativeManager;
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class CwsItem {
  public final int type;
  /**
   * Starts at -1 from the constructor, and nothing in these classes assigns a position.
   */
  public int index;

  public abstract boolean hasContent();

  /** Where the item's data came from: 1 fresh, 2 the cache (set by the page data task). */
  public int dataSource;

  /** An item shows when it has content. */
  public boolean isVisible() {
    return hasContent();
  }

  public CwsItem(int type) {
    this.type = type;
    this.index = -1;
  }

  public static final class RnItem extends CwsItem {

    @NotNull public String moduleName;

    public final String bundleUrl;

    public final int mode;

    @NotNull public final ReactNativeManager bridge;
    public final RnItemCallback callback;

    public boolean hidden;

    public RnItem(@NotNull String moduleName, String bundleUrl, boolean enabled, @NotNull ReactNativeManager bridgeManager, RnItemCallback callback) {
      // The type is fixed at 0 and, a few lines down, mode is fixed at 3, whatever the arguments
      // are.
      super(0);
      this.moduleName = moduleName;
      this.bundleUrl = bundleUrl;
      this.mode = 3;
      this.hidden = enabled;
      this.bridge = bridgeManager;
      this.callback = callback;
    }

    @Override
    public final boolean hasContent() {
      return true;
    }

    public interface RnItemCallback {
      void onResult();
    }
  }

  public static final class TermsItem extends CwsItem {
    public UserTermGroupLocal terms;
    public char startChar;
    public char endChar;

    public TermsItem() {
      // 7 sets both flag bits 2 and 4, so the default item gets '{' as its start and '}' as its
      // end.
      this(7);
    }

    // flag 2 enables the '{' delimiter, flag 4 the '}' delimiter
    public TermsItem(int i) {
      super(4);
      char c2;
      if ((i & 2) != 0) {
        c2 = '{';
      } else {
        // A cleared flag leaves the delimiter as the zero char rather than a printable one.
        c2 = 0;
      }

      char c4;
      if ((i & 4) != 0) {
        c4 = '}';
      } else {
        c4 = 0;
      }

      this.terms = null;
      this.startChar = c2;
      this.endChar = c4;
    }

    @Override
    public final boolean hasContent() {
      // Terms starts null, so a new item reports no content until terms is assigned.
      return this.terms != null;
    }
  }

  public static final class ButtonItem extends CwsItem {
    @NotNull public String text = "";
    public View.OnClickListener clickListener = null;

    public ButtonItem() {
      super(3);
    }

    @Override
    public final boolean hasContent() {
      return true;
    }
  }

  public static final class SectionItem extends CwsItem {
    @NotNull public String title;
    @NotNull public String subtitle;
    @NotNull public String iconUrl = "";

    public List<CardItem> entries;

    /** The section's items as the page data gives them, and the line of text a header shows. */
    public final ArrayList<CwsItem> items = new ArrayList<>();
    @NotNull public String text = "";

    public List<CwsItem> getItems() {
      return this.items;
    }

    // flag 0x10 forces type 1, flag 8 leaves the entries unset
    public SectionItem(ArrayList<CardItem> arraylist, int i, int flags) {
      // Example: flags 0x18 gives type 1 and null entries whatever i and the list are, while flags
      // 0 keeps both i and the list.
      super((flags & 0x10) != 0 ? 1 : i);
      ArrayList<CardItem> list;
      if ((flags & 8) != 0) {
        list = null;
      } else {
        list = arraylist;
      }

      this.title = "";
      this.subtitle = "";
      this.description = null;
      this.entries = list;
    }

    public String description;
    @Override
    public final boolean hasContent() {
      // Every type other than 2 counts as having content without looking at entries. Only type 2
      // depends on the check of entries, which are null when flag 8 was set.
      return this.type != 2 || androidx.core.b_2.g(this.entries);
    }
  }

  public static final class ListItem extends CwsItem {
    @NotNull public final ArrayList<CampaignRewardInfoItem> items;

    public ListItem(@NotNull ArrayList<CampaignRewardInfoItem> items) {
      super(5);
      this.items = items;
    }

    @Override
    public final boolean hasContent() {
      // An empty reward list means no content. The list is stored as passed, so later changes to
      // it change this answer.
      return !this.items.isEmpty();
    }
  }
}
