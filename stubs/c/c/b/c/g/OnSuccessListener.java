// Stand-in for Play services' task listener, called when a Task succeeds.
package c.c.b.c.g;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
