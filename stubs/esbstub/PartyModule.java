/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): clients and
 * suppliers (protocol.md §3.3, §3.4, §4.3).
 */
package esbstub;

public class PartyModule {

    static void install(EsbServer server) {
        server.crud(Store.CLIENT, "030009", "030010", "030011", "030012", "cusCode", "cusName", "company", "linkMan");
        server.crud(Store.SUPPLIER, "040001", "040002", "040003", "040004", "corpCode", "corpName", "abbName");
    }
}
