/*
 * Implemented by types that reapply a previously saved Parcelable state.
 */
package com.drabeza.golapp.ui.dashboard;

import android.os.Parcelable;

public interface StateRestorable {
    void restoreState(Parcelable parcelable);
}
