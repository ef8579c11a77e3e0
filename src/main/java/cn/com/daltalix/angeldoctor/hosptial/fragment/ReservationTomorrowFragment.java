package cn.com.daltalix.angeldoctor.hosptial.fragment;

import org.androidannotations.annotations.EFragment;

/**
 * Reservation tab for tomorrow: the today tab's screen with this tab's appoint_time code.
 */
@EFragment
public class ReservationTomorrowFragment extends ReservationTodayFragment {
    private static final int APPOINT_TIME = 1;

    @Override
    int appointTime() {
        return APPOINT_TIME;
    }
}
