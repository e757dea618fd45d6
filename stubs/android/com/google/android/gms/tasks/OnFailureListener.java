// Stand-in for Play services' OnFailureListener (com.google.android.gms.tasks): needs Google Play services.
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
