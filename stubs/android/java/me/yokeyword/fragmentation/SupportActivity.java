// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry here serves: only the members this app calls.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** Fragments are tagged with their class name, so findFragment also finds them after recreation. */
public class SupportActivity extends AppCompatActivity {
    private int containerId;

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadMultipleRootFragment(containerId, 0, toFragment);
    }

    /** Adds all fragments to the container; only the one at showPosition stays shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        this.containerId = containerId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            if (fragment.isAdded()) continue;
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) transaction.hide(fragment);
        }
        transaction.commitNow();
    }

    /** Shows showFragment and hides every other ISupportFragment of this activity. */
    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    /** Shows showFragment and hides hideFragment; with no hideFragment, hides all the others. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (hideFragment == null) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != showFragment && fragment instanceof ISupportFragment) transaction.hide(fragment);
            }
        } else if (hideFragment != showFragment) {
            transaction.hide((Fragment) hideFragment);
        }
        if (showFragment != null) transaction.show((Fragment) showFragment);
        transaction.commit();
    }

    /** Replaces the content of the container last given to loadRootFragment. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment fragment = (Fragment) toFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Pops the fragment back stack if it has entries, otherwise finishes. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
