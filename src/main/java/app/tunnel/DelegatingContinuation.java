package app.tunnel;

// continuation for the delegate's suspending call
public final class DelegatingContinuation extends s1.c_2 {
    public final D.c_2 delegate;
    public int label;
    public Object result;

    public DelegatingContinuation(D.c_2 delegate, q1.d_2 continuation) {
        super(continuation);
        this.delegate = delegate;
    }

    @Override
    public final Object k(Object now) {
        this.result = now;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.a(null, this);
    }
}
