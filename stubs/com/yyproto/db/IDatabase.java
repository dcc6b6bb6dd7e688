// Stand-in for the protocol SDK's local database interface; the app only holds it.
package com.yyproto.db;

public interface IDatabase {
}
