/*
 * The base type of the presenters; each subclass returns the view it serves.
 */
package o0;

import views.BaseView;

/**
 * Base of the presenters: each serves one view.
 */
public abstract class ActivityHelper {
    public abstract BaseView getView();
}
