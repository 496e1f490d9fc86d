// Stand-in for Fragmentation's me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator (served by
// no registry). The library's slide animations are its own resources, which are not here, so the
// transactions run without animation.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(0, 0, 0, 0);
    }
}
