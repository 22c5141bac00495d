/*
 * Counts running game instances on the local ports 10000 to 10006, on its own background thread.
 * Walking up from the lowest port, it binds the first free one and echoes lines there without end,
 * so later instances can find it; at each taken port it sends the marker line and counts an
 * identical echo. Reaching max_num echoes, or passing max_port without binding, reports a startup
 * error through GameHelper. Example with max_num 3: if 10000 to 10002 all echo, start_err fires at
 * 10002; if only 10000 echoes and 10001 is free, this instance binds 10001.
 */
package com.game.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;

class GameCheck implements Runnable {
	private Thread thread;
	private String Tag = "cocos2dx_GameCheck";
	private int min_port = 10000;
	private int max_port = 10006;
	private int num = 0;
	private int max_num = 3;

	public GameCheck(int m_num) {
		max_num = m_num;
	}

	private void check_port(int port) {
		if (port > max_port) {
			start_err();
			return;
		}
		ServerSocket serverSocket = null;
		try {
			serverSocket = new ServerSocket(port);
			loop_accept(serverSocket);
		} catch (IOException e) {
			// port already taken: probe whether another game instance answers on it
			check_port_connect(port);
		}
	}

	private void check_port_connect(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			socket.setSoTimeout(5000);

			BufferedWriter outMsg = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			outMsg.write("sszg_game_" + "\n");
			outMsg.flush();

			BufferedReader inMsg = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String msgStr = inMsg.readLine();
			if ("sszg_game_".equals(msgStr)) {
				num++;
			}
			socket.close();

			// Stops the scan once the count is reached; a refused, failed or timed-out connection
			// skips this check and moves to the next port, as a non-matching reply does.
			if (num >= max_num) {
				start_err();
				return;
			}
		} catch (Exception e) {

		}
		check_port(port + 1);
	}

	private void loop_accept(ServerSocket serverSocket) {
		while (true) {
			try (Socket socket = serverSocket.accept()) {
				// The five-second read timeout stops one silent client from blocking the accept
				// loop; the IOException is printed and the loop goes on to the next client.
				socket.setSoTimeout(5000);
				BufferedReader inMsg = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String msgStr = inMsg.readLine();

				BufferedWriter outMsg = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
				outMsg.write(msgStr + "\n");
				outMsg.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void start_err() {
		GameHelper.callLuaFunction("game_check_start_err", 1, "\u542f\u52a8\u5931\u8d25");
	}

	@Override
	public void run() {
		check_port(min_port);
	}

	/**
	 * Only the first call creates and starts the thread; later calls do nothing.
	 */
	public void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}
}
