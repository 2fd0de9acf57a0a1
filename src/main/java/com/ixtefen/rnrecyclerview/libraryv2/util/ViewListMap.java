/*
 * Groups views into lists keyed by a type string, creating each list on first use and appending in
 * insertion order. refreshGroup moves an existing entry to the end of its list. Both mode branches
 * store a HashMap of ArrayLists at runtime, because generic types are erased.
 */
package com.ixtefen.rnrecyclerview.libraryv2.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ViewListMap {

    public final int mode;
    public HashMap viewMap;

    public ViewListMap(int mode) {
      this.mode = mode;
      switch (mode) {
        case 0: {
          viewMap = new HashMap<String, List<ViewGroup>>();
          break;
        }
        default: {
          viewMap = new HashMap<String, List<View>>();
          break;
        }
      }
    }

    public void addView(View view, String type) {
      switch (mode) {
        case 0: {
          List<View> viewGroups;
          // The same view can be added more than once under one type; each call appends another
          // entry.
          if (!viewMap.containsKey(type)) {
            viewGroups = new ArrayList<>();
            viewMap.put(type, viewGroups);
          } else {
            viewGroups = (List<View>) viewMap.get(type);
          }
          viewGroups.add(view);
          break;
        }
        default: {
          List<View> views;
          if (!viewMap.containsKey(type)) {
            views = new ArrayList<>();
            viewMap.put(type, views);
          } else {
            views = (List<View>) viewMap.get(type);
          }
          views.add(view);
          break;
        }
      }
    }

    // Moves the group to the end of its list if it is already there
    public void refreshGroup(ViewGroup viewGroup, String type) {
      switch (mode) {
        case 0: {
          List<ViewGroup> viewGroups = (List<ViewGroup>) viewMap.get(type);
          // List.remove drops only the first match, so with duplicates only one copy moves to the
          // end. An absent group or type changes nothing.
          if (viewGroups != null && viewGroups.remove(viewGroup)) {
            viewGroups.add(viewGroup);
          }
          break;
        }
        default: {
          List<View> views = (List<View>) viewMap.get(type);
          if (views != null && views.remove(viewGroup)) {
            views.add(viewGroup);
          }
          break;
        }
      }
    }
  }
