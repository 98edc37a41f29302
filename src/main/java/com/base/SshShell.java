package com.base;

import com.jcraft.jsch.Session;

import java.io.IOException;

/**
 * The shell that each SSH package's ShellController runs on a session.
 */
public interface SshShell {
    void openShell(Session session) throws Exception;

    void writeToOutput(String command);

    void disconnect() throws IOException;
}
