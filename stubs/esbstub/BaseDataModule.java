/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): base data
 * (protocol.md §3.2, §3.3, §4.3): brands, stores (terminals), warehouses, pay ways, client levels.
 */
package esbstub;

public class BaseDataModule {

    static void install(EsbServer server) {
        server.crud(Store.BRAND, "020009", "020010", "020011", "020012", "brandCode", "brandName");
        server.crud(Store.TERMINAL, "020013", "020014", "020015", "020016", "branchName", "branchAddress");
        server.crud(Store.STORAGE, "020017", "020018", "020019", "020020", "enCode", "enName");
        server.crud(AccountModule.PAY_WAY, "020021", null, null, null, "typeName");
        server.crud(Store.CLIENT_LEVEL, "030001", "030002", "030003", "030004", "levelCode", "levelName");
    }
}
