// Stands in for Realm's RealmConfiguration: each configuration owns one in-memory store.
package io.realm;

public class RealmConfiguration {
    final long schemaVersion;
    final RealmMigration migration;
    /**
     * Nothing here reads schemaVersion or runs the migration, whereas Realm runs it when an older
     * file is opened.
     */
    final RealmStore store = new RealmStore();

    private RealmConfiguration(Builder builder) {
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
