package cn.com.daltalix.angeldoctor.hosptial.fragment;

import org.androidannotations.annotations.EFragment;

/**
 * Reservation tab for this week: the tomorrow tab's screen with the week's appoint_time code.
 */
@EFragment
public class ReservationWeekFragment extends ReservationTomorrowFragment {
    private static final int APPOINT_TIME = 2;

    @Override
    int appointTime() {
        return APPOINT_TIME;
    }
}
