/*
 * Stand-in for jeeb.lib.sketch.kernel.SketchLinkable, part of the maker's 3D sketch library that
 * no registry serves: an object that gives the linker drawing its model in 3D.
 */
package jeeb.lib.sketch.kernel;

public interface SketchLinkable {

	SketchLinker getSketchLinker();
}
