/*
 * Declares an empty interface that has no methods to implement.
 */
package settings;

public interface SettingsSource {
}
