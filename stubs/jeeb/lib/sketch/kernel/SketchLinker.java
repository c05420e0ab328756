/*
 * Stand-in for jeeb.lib.sketch.kernel.SketchLinker, part of the maker's 3D sketch library that
 * no registry serves: turns the objects of a model into the items of a sketch model.
 */
package jeeb.lib.sketch.kernel;

public abstract class SketchLinker {
}
