/*
 * Checked exception that carries only a message text.
 */
package app.text;

final class ConfigException extends Exception {

ConfigException( String message ) {
	super( message );
}
}
