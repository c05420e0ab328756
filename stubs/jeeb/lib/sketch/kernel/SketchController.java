/*
 * Stand-in for jeeb.lib.sketch.kernel.SketchController, part of the maker's 3D sketch library
 * that no registry serves: marks the component that edits a sketch model.
 */
package jeeb.lib.sketch.kernel;

public interface SketchController {
}
