/*
 * Groups overlapping appointment views side by side in one horizontal LinearLayout covering the
 * hours from start to end. Each child's height is its duration times the row height of the day
 * panel or the week column panel, chosen by the caller's type. Its top margin is its offset from
 * the group's start, and its layout weight is its view count, so the widths split in proportion.
 * getViewCount sums the children's counts, and touches are left unconsumed.
 */
package com.sap.maf.uicontrols.calendar.dayview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.calendar.weekview.MAFCalendarWeekDayColumnPanel;
import com.sap.maf.uicontrols.calendar.weekview.MAFCalendarWeekView;

import java.util.List;

public class MAFMetaAppointmentView extends MAFAppointmentView {
	private List<MAFAppointmentView> overlappig_views;

	public MAFMetaAppointmentView(Object caller, Context ctx, float start, float end,
			List<MAFAppointmentView> overlappings) {
		super(ctx, start, end, 0, 0);
		this.overlappig_views = overlappings;
		this.setOrientation(LinearLayout.HORIZONTAL);
		// A caller of any other type adds no children, although the list is still kept.
		if (caller instanceof MAFCalendarDayView) {
			for (MAFAppointmentView aView : overlappings) {
				aView.setMetaAppointment(this);
				int aViewHeight = (int) (aView.getDuration() * MAFCalendarDayViewPanel
						.getRow_height());
				LinearLayout.LayoutParams alps = new LinearLayout.LayoutParams(0, aViewHeight, aView
						.getViewCount());
				// For example, with the group starting at 9.0, a child starting at 9.5 and a row
				// height of 64, the child's top margin is 32 pixels.
				alps.setMargins(0, (int) ((aView.getStartTime() - start) * MAFCalendarDayViewPanel
						.getRow_height()), 0, 0);
				aView.setLayoutParams(alps);
				this.addView(aView);
			}
		} else if (caller instanceof MAFCalendarWeekView) {
			for (MAFAppointmentView aView : overlappings) {
				aView.setMetaAppointment(this);
				int aViewHeight = (int) (aView.getDuration() * MAFCalendarWeekDayColumnPanel
						.getRow_height());
				LinearLayout.LayoutParams alps = new LinearLayout.LayoutParams(0, aViewHeight, aView
						.getViewCount());
				alps.setMargins(0, (int) ((aView.getStartTime() - start) * MAFCalendarWeekDayColumnPanel
						.getRow_height()), 0, 0);
				aView.setLayoutParams(alps);
				this.addView(aView);
			}
		}
	}

	/**
	 * @return the overlappig_views
	 */
	public List<MAFAppointmentView> getAppointmentViews() {
		return this.overlappig_views;
	}

	@Override
	public float getViewCount() {
		float vCount = 0;
		for (MAFAppointmentView view : this.overlappig_views) {
			vCount += view.getViewCount();
		}
		return vCount;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed, so it goes back up to the parent's
		// handling.
		return false;
	}

	public void removeAppointment(MAFAppointmentView aView) {
		// Only the list entry is removed; this method leaves the child view's place in the layout
		// unchanged.
		this.overlappig_views.remove(aView);
	}

}
