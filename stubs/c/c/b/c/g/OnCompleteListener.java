// Stand-in for Play services' task listener, called when a Task completes.
package c.c.b.c.g;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
