package cn.com.daltalix.angeldoctor.hosptial.fragment;

import org.androidannotations.annotations.EFragment;

/**
 * "已结束" tab: the consultations and patient groups whose service has ended, listed as the
 * "服务中" tab lists its own.
 */
@EFragment
public class AnsweringEndFragment extends AnsweringFragment {
    /** findGroupAndConsultantNew status of the consultations that have ended. */
    private static final int STATUS_ENDED = 1;

    @Override
    int status() {
        return STATUS_ENDED;
    }
}
