package alvivia.lib.orm.interfaces;

/**
 * Base of the entity interfaces: each entity class implements an interface,
 * extending this one, whose name contains the class name (Author: IAuthor).
 */
public interface IEntity {
}
