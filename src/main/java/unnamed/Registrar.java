/*
 * An interface with no declared methods, usable only as a type.
 */
package unnamed;

public interface Registrar {
}
