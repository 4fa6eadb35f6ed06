// Stand-in for TuSDK's fragment option: which fragment class a component builds and the root layout it inflates.
package org.lasque.tusdkpulse.impl.activity;

public class TuFragmentOption {
    private Class<?> componentClazz;
    private int rootViewLayoutId;

    public Class<?> getComponentClazz() {
        return componentClazz;
    }

    public void setComponentClazz(Class<?> componentClazz) {
        this.componentClazz = componentClazz;
    }

    public int getRootViewLayoutId() {
        return rootViewLayoutId;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    /** An instance of the chosen class (else the default one) with the chosen root layout. */
    protected <T extends TuFragment> T newFragment(Class<T> defaultClazz) {
        Class<?> clazz = componentClazz != null ? componentClazz : defaultClazz;
        T fragment;
        try {
            fragment = defaultClazz.cast(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz, e);
        }
        fragment.setRootViewLayoutId(rootViewLayoutId);
        return fragment;
    }
}
