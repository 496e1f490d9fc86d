// Stand-in for Fragmentation's me.yokeyword.fragmentation.ISupportFragment (a fragment-stack
// library served by no registry): the type its fragments share.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    boolean onBackPressedSupport();
}
