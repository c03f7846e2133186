/*
 * Abstract CryptDoc subtype adding no members; only concrete subclasses can be instantiated.
 */
package de.calrovio.simplecrypt.documents;

public abstract class CryptTextDoc extends CryptDoc {
}
