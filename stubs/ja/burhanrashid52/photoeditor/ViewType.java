// Stand-in for the photo editor library (the kinds of things that can be added to a photo),
// written for this project.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    BRUSH_DRAWING,
    TEXT,
    IMAGE,
    EMOJI
}
