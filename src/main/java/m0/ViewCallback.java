package m0;

import views.BaseView;

/**
 * DebugSettingActivity's view for its presenter.
 */
public interface ViewCallback extends BaseView {
}
