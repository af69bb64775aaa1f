// Stand-in for Play services' task listener, called when a Task fails.
package c.c.b.c.g;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
