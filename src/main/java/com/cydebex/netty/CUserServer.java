package com.cydebex.netty;

import com.cydebex.SendShareApplication;
import com.cydebex.obj.FileInfo;
import com.cydebex.server.FileTransferThread;
import com.cydebex.server.ShareList;
import com.cydebex.tools.Constant;
import com.cydebex.tools.DebugUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

/**
 * The sender's server. On its port a receiver sends its user as one JSON line and is answered
 * with the sender's user, the batch time and the ShareList files; the files themselves are served
 * on Constant.FILE_SERVER_PORT, one FileTransferThread a connection.
 */
public class CUserServer {

	private final int mPort;
	private EventLoopGroup mGroup;
	private Channel mChannel;
	private ServerSocket mFileServer;
	private long mBatchTime;

	public CUserServer(int port) {
		mPort = port;
	}

	/**
	 * Binds both servers and returns; they serve on their own threads until close.
	 */
	public void run() {
		// One batch time for every file of this share, on both phones' history records.
		mBatchTime = System.currentTimeMillis();
		for (FileInfo info : ShareList.getFiles()) {
			info.batchTime = mBatchTime;
		}
		mGroup = new NioEventLoopGroup(1);
		try {
			mChannel = new ServerBootstrap().group(mGroup).channel(NioServerSocketChannel.class)
					.option(ChannelOption.SO_REUSEADDR, true)
					.childHandler(new ChannelInitializer<SocketChannel>() {
						@Override
						protected void initChannel(SocketChannel ch) {
							ch.pipeline().addLast(new LineBasedFrameDecoder(8192),
									new StringDecoder(StandardCharsets.UTF_8),
									new StringEncoder(StandardCharsets.UTF_8), new UserHandler());
						}
					}).bind(mPort).syncUninterruptibly().channel();
			mFileServer = new ServerSocket();
			mFileServer.setReuseAddress(true);
			mFileServer.bind(new InetSocketAddress(Constant.FILE_SERVER_PORT));
			final ServerSocket fileServer = mFileServer;
			new Thread("FileServer") {
				@Override
				public void run() {
					try {
						while (true) {
							new FileTransferThread(fileServer.accept()).start();
						}
					} catch (IOException e) {
						DebugUtils.i(Constant.TAG, "file server closed");
					}
				}
			}.start();
		} catch (Exception e) {
			DebugUtils.e(Constant.TAG, "share server failed to start: " + e);
		}
	}

	public void close() {
		if (mChannel != null) {
			mChannel.close().syncUninterruptibly();
			mChannel = null;
		}
		if (mGroup != null) {
			mGroup.shutdownGracefully();
			mGroup = null;
		}
		try {
			if (mFileServer != null) {
				mFileServer.close();
			}
		} catch (IOException e) {
		}
		mFileServer = null;
	}

	/**
	 * Answers each receiver's user line with the sender's user and the list of shared files.
	 */
	class UserHandler extends SimpleChannelInboundHandler<String> {
		@Override
		protected void channelRead0(ChannelHandlerContext ctx, String line) throws Exception {
			JSONObject receiver = new JSONObject(line);
			DebugUtils.i(Constant.TAG, "receiver " + receiver.optString(Constant.UNAME));
			JSONArray array = new JSONArray();
			for (FileInfo info : ShareList.getFiles()) {
				array.put(new JSONObject().put("name", info.fileName).put("size", info.fileSize)
						.put("type", info.fileType.toString()));
			}
			JSONObject answer = new JSONObject().put(Constant.UNAME, SendShareApplication.info.userName)
					.put(Constant.UHEAD, SendShareApplication.info.headImage).put("batchTime", mBatchTime)
					.put("files", array);
			ctx.writeAndFlush(answer.toString() + "\n");
		}
	}
}
