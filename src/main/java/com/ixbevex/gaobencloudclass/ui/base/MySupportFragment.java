/*
 * A Fragment that implements e_2 by handing calls to the single h_2 held in supportDelegate, which
 * is created with this fragment when the object is built. The public helpers and each e_2 override
 * pass their arguments straight to one delegate method and return its result. The Android
 * lifecycle overrides call both the framework and the delegate. Subclasses that override a
 * lifecycle method must call super to keep the delegate in step.
 */
package com.ixbevex.gaobencloudclass.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import l.a.b.b_2;
import l.a.b.e_2;
import l.a.b.h_2;
import l.a.b.i_2;
import l.a.b.k.d_2;

public class MySupportFragment extends Fragment implements e_2
{

    /**
     * One instance for the fragment's whole life; j() returns this same object.
     */
    public final h_2 supportDelegate = new h_2(this);


    /**
     * Filled in onAttach from supportDelegate.m() after supportDelegate.F(activity) has run, so it
     * holds no value before attachment.
     */
    public FragmentActivity supportActivity;


    /**
     * Passes this fragment's child FragmentManager, so only fragments nested in this one are
     * searched.
     */
    public <T extends e_2> T findChildFragment(Class<T> fragmentClass) {
        return i_2.b(getChildFragmentManager(), fragmentClass);
    }


    public void pop() {
        supportDelegate.y();
    }


    public void loadRootFragment(int containerId, e_2 toFragment) {
        supportDelegate.B(containerId, toFragment);
    }


    /**
     * Arguments go to the delegate unchanged; nothing is checked here.
     */
    public void loadFragment(int containerId, e_2 toFragment, boolean addToBackStack, boolean allowAnim) {
        supportDelegate.C(containerId, toFragment, addToBackStack, allowAnim);
    }


    public void popFragmentStack() {
        supportDelegate.W();
    }


    public void popToFragment(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.Z(targetFragmentClass, includeTargetFragment);
    }


    public void replaceFragment(e_2 toFragment, boolean addToBackStack) {
        supportDelegate.i0(toFragment, addToBackStack);
    }


    public void addSharedElement(View sharedElement) {
        supportDelegate.p0(sharedElement);
    }


    public void startWithPop(e_2 toFragment) {
        supportDelegate.q0(toFragment);
    }


    public void startFragmentWithMode(final e_2 toFragment, final int launchFragmentMode) {
        supportDelegate.r0(toFragment, launchFragmentMode);
    }

    public void startForResult(e_2 toFragment, int requestCode) {
        supportDelegate.w0(toFragment, requestCode);
    }


    public void showFragment(e_2 showFragment) {
        supportDelegate.x0(showFragment);
    }


    @Override
    public void b(Runnable runnable) {
        supportDelegate.f0(runnable);
    }


    @Override
    @Deprecated
    public void q(Runnable runnable) {
        supportDelegate.j(runnable);
    }

    @Override
    public h_2 j() {
        return supportDelegate;
    }

    /**
     * Final, so subclasses cannot change this result; it is always what supportDelegate.z()
     * returns.
     */
    @Override
    public final boolean c() {
        return supportDelegate.z();
    }

    @Override
    public boolean d() {
        return supportDelegate.G();
    }

    @Override
    public d_2 f() {
        return supportDelegate.J();
    }

    @Override
    public void p(Bundle bundle) {
        supportDelegate.Q(bundle);
    }

    @Override
    public void r(Bundle newBundle) {
        supportDelegate.g0(newBundle);
    }

    @Override
    public void s(Bundle bundle) {
        supportDelegate.M(bundle);
    }

    @Override
    public void C(int requestCode, Bundle resultBundle) {
        supportDelegate.l0(requestCode, resultBundle);
    }

    @Override
    public void y(@Nullable Bundle savedInstanceState) {
        supportDelegate.P(savedInstanceState);
    }

    @Override
    public void x() {
        supportDelegate.U();
    }

    @Override
    public void z() {
        supportDelegate.V();
    }

    @Override
    public d_2 n() {
        return supportDelegate.s();
    }

    @Override
    public void m(d_2 fragmentAnimator) {
        supportDelegate.k0(fragmentAnimator);
    }

    @Override
    public b_2 k() {
        return supportDelegate.k();
    }

    @Override
    public void D(int requestCode, int resultCode, Bundle data) {
        supportDelegate.N(requestCode, resultCode, data);
    }

    /**
     * The framework saves its state first, then the delegate writes into the same outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        supportDelegate.T(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.O(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.m0(isVisibleToUser);
    }

    /**
     * Uses the Activity overload of onAttach. The delegate must receive the activity before m() is
     * read on the next line.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        supportDelegate.F(activity);
        this.supportActivity = supportDelegate.m();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportDelegate.H(savedInstanceState);
    }


    /**
     * Returns only the delegate's Animation; super.onCreateAnimation is not called.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return supportDelegate.I(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.E(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        supportDelegate.S();
    }

    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.R();
    }

    /**
     * Here the delegate runs before the framework tears down the view, the reverse of the resume
     * and pause overrides, where super runs first.
     */
    @Override
    public void onDestroyView() {
        supportDelegate.L();
        super.onDestroyView();
    }

    /**
     * Same order as onDestroyView: delegate first, then super.
     */
    @Override
    public void onDestroy() {
        supportDelegate.K();
        super.onDestroy();
    }

}
