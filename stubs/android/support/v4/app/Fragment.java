/*
 * Forwards each framework callback to an empty hook; unlike the support library's Fragment, which
 * throws a SuperNotCalledException when an override of onCreate and the like skips super, nothing
 * here checks that.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the obfuscated Android Support Library (v4) Fragment, built on android.app.Fragment.
 * The framework lifecycle calls the obfuscated hooks (onCreateView -> a(LayoutInflater, ViewGroup,
 * Bundle), onPause -> B(), ...). The hooks themselves do nothing, because the app also calls them
 * out of order.
 */
public class Fragment extends android.app.Fragment {

    /** getActivity() */
    public n l() {
        return (n) getActivity();
    }

    /** getContext() */
    public Context k() {
        return getContext();
    }

    /** getArguments() */
    public Bundle j() {
        return getArguments();
    }

    /** getResources() */
    public Resources m() {
        return getResources();
    }

    /** getChildFragmentManager() */
    public u n() {
        return new u(getChildFragmentManager());
    }

    /** getParentFragment(), or null when the parent is not one of these fragments. */
    public Fragment o() {
        android.app.Fragment parent = getParentFragment();
        return parent instanceof Fragment ? (Fragment) parent : null;
    }

    /** setArguments(Bundle) */
    public void e(Bundle arguments) {
        setArguments(arguments);
    }

    /** getString(int) */
    public String a(int resId) {
        return getString(resId);
    }

    /** startActivity(Intent) */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult(Intent, 0); the result comes back through a(int, int, Intent). */
    public void b(Intent intent) {
        // The request code is fixed at 0 here, whereas the library method takes it as an argument.
        startActivityForResult(intent, 0);
    }

    /** registerForContextMenu(View) */
    public void a(View view) {
        registerForContextMenu(view);
    }

    /** setHasOptionsMenu(true) */
    public void t() {
        // Always turns the menu on; the library method takes the flag as an argument.
        setHasOptionsMenu(true);
    }

    /** onAttach */
    public void a(Activity activity) {
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated */
    public void c(Bundle savedInstanceState) {
    }

    /** onStart */
    public void e() {
    }

    /** onResume */
    public void A() {
    }

    /** onPause */
    public void B() {
    }

    /** onStop */
    public void f() {
    }

    /** onDestroyView */
    public void g() {
    }

    /** onDestroy */
    public void C() {
    }

    /** onDetach */
    public void c() {
    }

    /** onSaveInstanceState */
    public void d(Bundle outState) {
    }

    /** onCreateOptionsMenu */
    public void a(Menu menu, MenuInflater inflater) {
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item) {
        return false;
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        e();
    }

    @Override
    public void onResume() {
        super.onResume();
        A();
    }

    @Override
    public void onPause() {
        super.onPause();
        B();
    }

    @Override
    public void onStop() {
        super.onStop();
        f();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        g();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        C();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        c();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        d(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }
}
