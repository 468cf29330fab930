/*
 * Holds six settings values that cannot change once built, assembled through the nested
 * SettingsBuilder. The builder's setters return the builder, so calls can be chained. build()
 * passes the builder to the package-private constructor, which copies each value through the
 * builder's static read methods. If nothing is set, the settings are: disabled, limit 0, not
 * verbose, interval 1, no handler and no retry.
 */
package settings;

import handlers.EventHandler;

public final class Settings2 {
    
    private final boolean enabled;
    
    private final int limit;
    
    private final boolean verbose;
    
    private final int interval;
    
    private final EventHandler handler;
    
    private final boolean retry;
    
    /**
     * Copies the values collected by the builder.
     * 
     * @param  bldr  Builder containing settings to be used
     * @param  scr   Unused
     */
    Settings2(SettingsBuilder bldr, SettingsSource scr) {
        
        // Each value is copied here, so changing the builder after build() does not affect this
        // object. The handler is the one exception: the object itself is shared, not copied.
        this.enabled = SettingsBuilder.readEnabled(bldr);
        this.limit = SettingsBuilder.readLimit(bldr);
        this.verbose = SettingsBuilder.readVerbose(bldr);
        this.interval = SettingsBuilder.readInterval(bldr);
        this.handler = SettingsBuilder.readHandler(bldr);
        this.retry = SettingsBuilder.readRetry(bldr);
    }
    
    
    public int getInterval() {
        return interval;
    }
    
    public int getLimit() {
        return limit;
    }
    
    public EventHandler getHandler() {
        return handler;
    }
    
    public boolean isVerbose() {
        return verbose;
    }
    
    public final boolean isRetry() {
        return retry;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Builds a settings object
     */
    public static final class SettingsBuilder {
        
        /**
         * These field values are the defaults used when a setter is never called.
         */
        private boolean enabled   =   false;
        private int limit         =   0;
        private boolean verbose   =   false;
        /**
         * The interval defaults to 1, while limit defaults to 0.
         */
        private int interval      =   1;
        /**
         * Stays null unless setHandler is called, so getHandler can return null.
         */
        private EventHandler handler;
        private boolean retry = false;
        
        public SettingsBuilder() {
            
            
            
        }
        
        /**
         * These package-private readers are what the Settings2 constructor uses to reach the
         * builder's private fields.
         */
        static int readInterval(SettingsBuilder bldr) {
            return bldr.interval;
        }
        
        static int readLimit(SettingsBuilder bldr) {
            return bldr.limit;
        }
        
        static EventHandler readHandler(SettingsBuilder bldr) {
            return bldr.handler;
        }
        
        static boolean readVerbose(SettingsBuilder bldr) {
            return bldr.verbose;
        }
        
        static boolean readEnabled(SettingsBuilder bldr) {
            return bldr.enabled;
        }
        
        static boolean readRetry(SettingsBuilder bldr) {
            return bldr.retry;
        }
        
        /**
         * Each call creates a new Settings2 from the current values, so one builder can produce
         * several objects.
         */
        public Settings2 build() {
            return new Settings2(this, null);
        }
        
        /**
         * No checks are done: zero or a negative interval is stored as given.
         */
        public SettingsBuilder setInterval(int interval) {
            this.interval = interval;
            return this;
        }
        
        public SettingsBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }
        
        public SettingsBuilder setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }
        
        public SettingsBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }
        
        public SettingsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
        
        /**
         * Accepts null, which is then what getHandler returns.
         */
        public SettingsBuilder setHandler(EventHandler handler) {
            this.handler = handler;
            return this;
        }
        
    }
    

    
}
