package app.annotations;

// marker annotation
public @interface Marker {
}
