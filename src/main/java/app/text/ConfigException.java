package app.text;

final class ConfigException extends Exception {

ConfigException( String e ) {
	super( e );
}
}
